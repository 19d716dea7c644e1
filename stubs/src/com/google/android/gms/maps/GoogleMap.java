// Stand-in for Google Maps (play-services-maps needs Google Play services and renders map tiles,
// neither of which exists here): a plain stand-in.
// It draws nothing: the camera and the markers it is given go nowhere.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update) {
    }

    public void addMarker(MarkerOptions options) {
    }
}
