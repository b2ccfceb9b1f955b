package com.SelreTro.quickview;

import android.content.Context;
import android.location.Location;

import com.SelreTro.provider.RAPreferenceManager;
import com.google.android.gms.maps.model.LatLng;

/**
 * The app's own place lookup, used when the geocoders fail: the partner's stored home address and
 * its coordinates (preferences "address", "address_LAT" and "address_LNG"). Reads no network, so
 * it may run on the main thread.
 */
public class HelperMap {

    /** The home address when point lies within 100 m of the home coordinates, else null. */
    public static String getCustomLocName(Context context, LatLng point) {
        String home = RAPreferenceManager.getString("address", context);
        String[] latLng = getCustomLocLatLong(context, home);
        if (latLng == null) {
            return null;
        }
        float[] metres = new float[1];
        Location.distanceBetween(point.latitude, point.longitude, Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]), metres);
        return metres[0] <= 100 ? home : null;
    }

    /** {latitude, longitude} of address when it is the stored home address and has coordinates, else null. */
    public static String[] getCustomLocLatLong(Context context, String address) {
        String home = RAPreferenceManager.getString("address", context);
        String lat = RAPreferenceManager.getString("address_LAT", context);
        String lng = RAPreferenceManager.getString("address_LNG", context);
        if (address == null || home == null || !address.trim().equalsIgnoreCase(home.trim())) {
            return null;
        }
        try {
            Double.parseDouble(lat);
            Double.parseDouble(lng);
            return new String[]{lat, lng};
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
