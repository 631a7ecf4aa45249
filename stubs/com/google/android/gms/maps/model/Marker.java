// Stand-in for Google Maps' Marker: a placed copy of its MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions o;

    public Marker(MarkerOptions options) {
        o = options;
    }

    public LatLng getPosition() {
        return o.getPosition();
    }

    public String getTitle() {
        return o.getTitle();
    }

    public String getSnippet() {
        return o.getSnippet();
    }

    public boolean isVisible() {
        return o.isVisible();
    }
}
