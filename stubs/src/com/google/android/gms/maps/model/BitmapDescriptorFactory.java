// Stand-in for Google Maps (play-services-maps needs Google Play services and renders map tiles,
// neither of which exists here): a plain stand-in.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static final float HUE_AZURE = 210.0F;

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
