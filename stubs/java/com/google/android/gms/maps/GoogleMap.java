// Stand-in for the Maps library (not served by a registry here): the map's camera, which moves
// when the code moves it or when the map view of SupportMapFragment is dragged, and the
// listeners that the code sets. Nothing is drawn.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private boolean myLocationEnabled;

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = update.position;
        cameraChanged();
    }

    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** False when the style does not parse, as the library answers. */
    public final boolean setMapStyle(MapStyleOptions style) {
        return style == null || style.isValid();
    }

    /** The my-location layer; this stand-in has no location layer or button to show. */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /**
     * Drags the map by dx, dy pixels (Web Mercator, 256 pixels around the world at zoom 0): the
     * point under the finger stays under it, so the centre moves the other way.
     */
    void pan(float dx, float dy) {
        double radiansPerPixel = 2 * Math.PI / (256 * Math.pow(2, camera.zoom));
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(camera.target.latitude) / 2)) + dy * radiansPerPixel;
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2);
        double longitude = camera.target.longitude - Math.toDegrees(dx * radiansPerPixel);
        longitude = ((longitude + 540) % 360) - 180;
        camera = new CameraPosition(new LatLng(latitude, longitude), camera.zoom);
    }

    void cameraChanged() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }
}
