// Stand-in for Google Maps (play-services-maps needs Google Play services and renders map tiles,
// neither of which exists here): a plain stand-in.
// Nothing is drawn, so an icon carries nothing.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
