// Stand-in for Google Maps' GoogleMap: keeps markers, lines, camera and my-location flag,
// and draws them plainly (Mercator projection around the camera target).
package com.google.android.gms.maps;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings ui = new UiSettings(this);
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private boolean myLocation;
    View view;

    void changed() {
        if (view != null) view.postInvalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        changed();
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        changed();
        return p;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = Math.max(2, Math.min(21, update.zoom));
        changed();
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // durationMs is ignored: the camera jumps at once and onFinish runs before this method
        // returns, whereas Google Maps animates over that time and calls the callback afterwards.
        moveCamera(update);
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // While no view is attached, the permission check is skipped and enabling succeeds; Google
        // Maps throws SecurityException whenever neither location permission is granted.
        if (enabled && view != null
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && view.getContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocation = enabled;
        changed();
    }

    public boolean isMyLocationEnabled() {
        return myLocation;
    }

    public UiSettings getUiSettings() {
        return ui;
    }

    /** What the screens added, for tests. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    private static double mercY(double lat) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }

    void draw(Canvas c, int w, int h, float density) {
        double scale = 256 * density * Math.pow(2, zoom) / 360;
        c.drawColor(Color.rgb(232, 228, 216));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStrokeCap(Paint.Cap.ROUND);
        for (Polyline line : polylines) {
            p.setColor(line.getColor());
            p.setStrokeWidth(line.getWidth());
            float[] prev = null;
            for (LatLng ll : line.getPoints()) {
                float[] xy = {(float) (w / 2 + (ll.longitude - target.longitude) * scale),
                        (float) (h / 2 - (mercY(ll.latitude) - mercY(target.latitude)) * scale)};
                if (prev != null) c.drawLine(prev[0], prev[1], xy[0], xy[1], p);
                prev = xy;
            }
        }
        p.setTextSize(13 * density);
        for (Marker m : markers) {
            if (!m.isVisible()) continue;
            float x = (float) (w / 2 + (m.getPosition().longitude - target.longitude) * scale);
            float y = (float) (h / 2 - (mercY(m.getPosition().latitude) - mercY(target.latitude)) * scale);
            p.setColor(Color.rgb(219, 68, 55));
            c.drawCircle(x, y, 7 * density, p);
            p.setColor(Color.BLACK);
            if (m.getTitle() != null) c.drawText(m.getTitle(), x + 10 * density, y - 4 * density, p);
            if (m.getSnippet() != null) c.drawText(m.getSnippet(), x + 10 * density, y + 12 * density, p);
        }
        if (myLocation && ui.myLocationButton) {
            p.setColor(Color.WHITE);
            c.drawRect(w - 48 * density, 8 * density, w - 8 * density, 48 * density, p);
            p.setColor(Color.rgb(66, 133, 244));
            c.drawCircle(w - 28 * density, 28 * density, 8 * density, p);
        }
    }
}
