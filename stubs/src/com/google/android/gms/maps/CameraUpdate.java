// Stand-in for Google Maps (play-services-maps needs Google Play services and renders map tiles,
// neither of which exists here): a plain stand-in.
package com.google.android.gms.maps;

public class CameraUpdate {
}
