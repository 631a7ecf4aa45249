// Stand-in for Google Maps' UiSettings.
package com.google.android.gms.maps;

public final class UiSettings {
    private final GoogleMap map;
    boolean myLocationButton = true;

    UiSettings(GoogleMap map) {
        this.map = map;
    }

    /**
     * The library's zoom, compass and gesture settings are absent here.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
        map.changed();
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }
}
