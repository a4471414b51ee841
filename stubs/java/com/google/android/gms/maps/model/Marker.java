// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps, not served here): a
// marker placed on the stand-in map from its MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getSnippet() {
        return options.snippet;
    }
}
