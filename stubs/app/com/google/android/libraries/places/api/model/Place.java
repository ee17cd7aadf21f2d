/* Stand-in for the Places SDK's Place (see Places): a named place and its coordinates. */
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public class Place {
    /**
     * Has three of the many values that the Places SDK's Place.Field has.
     */
    public enum Field { ID, NAME, LAT_LNG }

    private final String name;
    private final LatLng latLng;

    public Place(String name, LatLng latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    public String getName() {
        return name;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
