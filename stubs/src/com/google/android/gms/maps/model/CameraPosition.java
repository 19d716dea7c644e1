// Stand-in for Google Maps (play-services-maps needs Google Play services and renders map tiles,
// neither of which exists here): a plain stand-in.
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
