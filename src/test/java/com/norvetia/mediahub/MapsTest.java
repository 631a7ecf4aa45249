/*
 * Exercises the map screens under the Robolectric runner: one map's venue markers and camera, the
 * location permission request, picking a venue and a travel mode from a listing, a route drawn
 * from the device's fix with its written steps, and the case with no fix. Each test starts from
 * summit, which picks event 1 and may grant both location permissions, then opens activities
 * through AppHost and reads the GoogleMap that each activity keeps in its private "map" field.
 * DeviceLocationManager is swapped in by one test so that asking for location updates without the
 * fine permission throws.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppHost.Runner.class)
public class MapsTest {
    /**
     * Short names for the two location permissions; grants in these tests use both, while the
     * screens are checked to request FINE alone.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    /** Fresh install, the Summit picked in EventSelection (as a user does), location granted or not. */
    private Application summit(boolean granted) throws Exception {
        // Event 1 is chosen through the selection screen, and the next line checks that the choice
        // landed in the "releaseInfo" preferences; the default of 0 makes a missing key fail.
        AppHost.pick(1);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, app.getSharedPreferences("releaseInfo", Context.MODE_PRIVATE).getInt("eventID", 0));
        // With granted false no location permission is held, so the screens under test must ask
        // for it.
        if (granted) {
            shadowOf(app).grantPermissions(FINE, COARSE);
        }
        return app;
    }

    /**
     * The map arrives after the activity opens, so this gives the activity up to 5000 ms to set
     * its "map" field before reading it; if it never does, the caller gets null and fails on its
     * first map call.
     */
    private static GoogleMap map(Activity a) throws InterruptedException {
        AppHost.settle(() -> ReflectionHelpers.getField(a, "map") != null, 5000);
        return ReflectionHelpers.getField(a, "map");
    }

    /**
     * Builds the directions intent for the second venue of map 1. Coordinates travel as strings
     * and mapID and mode as ints. One test compares the listing's outgoing intent against this
     * one, and others open the directions screen with it directly.
     */
    private static Intent route(Application app, int mode) {
        return new Intent(app, GoogleMapDisplayDirectons.class).putExtra("origin", "main")
                .putExtra("title", "Riverside Hotel").putExtra("subtitle", "1 Albert Embankment, London SE1 7TP")
                .putExtra("lat", "51.493").putExtra("long", "-0.122").putExtra("mapID", 1).putExtra("mode", mode);
    }

    @Test
    public void venuesOfTheMapAreMarkersWithTheCameraOnThem() throws Exception {
        Application app = summit(true);
        GoogleMap map = map(AppHost.open(new Intent(app, GoogleMapDisplay.class).putExtra("mapID", Integer.valueOf(1))));
        List<Marker> markers = map.getMarkers();
        // Marker order is asserted, so the venue with the given snippet must be added first and
        // the hotel second.
        assertEquals(2, markers.size());
        assertEquals("Norvetia Conference Centre", markers.get(0).getTitle());
        assertEquals("Storey's Gate, London SW1P 3EE", markers.get(0).getSnippet());
        assertEquals("Riverside Hotel", markers.get(1).getTitle());
        // The camera is expected on the second marker's coordinates at zoom 10, not on the first
        // venue.
        assertEquals(51.493, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(-0.122, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(10, map.getCameraPosition().zoom, 0);
        // summit(true) granted the permissions before the screen opened, so the my-location layer
        // is on without any request.
        assertTrue(map.isMyLocationEnabled());
        // Map 3 has no venues: the screen must still produce a map, just with no markers.
        assertTrue(map(AppHost.open(new Intent(app, GoogleMapDisplay.class).putExtra("mapID", Integer.valueOf(3)))).getMarkers().isEmpty());
    }

    @Test
    public void myLocationIsShownOnceThePermissionIsGranted() throws Exception {
        // No grant, so the screen must ask; map 2's only checked venue is the first marker.
        Application app = summit(false);
        Activity a = AppHost.open(new Intent(app, GoogleMapDisplay.class).putExtra("mapID", Integer.valueOf(2)));
        GoogleMap map = map(a);
        assertEquals("Expo Hall", map.getMarkers().get(0).getTitle());
        assertFalse(map.isMyLocationEnabled());
        // Only FINE is requested, not COARSE, as the array comparison below enforces.
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[] {FINE}, asked.requestedPermissions);
        // The grant is recorded before the result callback runs, so any permission check made
        // inside the callback sees it. The callback is then driven by hand with the request code
        // the activity itself chose.
        shadowOf(app).grantPermissions(FINE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled() && map.getUiSettings().isMyLocationButtonEnabled());
    }

    @Test
    public void pickingAVenueAndATravelModeOpensTheRoute() throws Exception {
        Application app = summit(false);
        Activity a = AppHost.open(new Intent(app, GoogleMapListing.class).putExtra("mapID", 1));
        // populateItems lays out the rows so that getChildAt and the text scan below find real
        // views.
        ListView list = a.findViewById(android.R.id.list);
        shadowOf(list).populateItems();
        String shown = String.join("|", AppHost.texts(a));
        assertTrue(shown, shown.contains("Riverside Hotel") && shown.contains("1 Albert Embankment, London SE1 7TP"));
        // Row 1 is the second venue; clicking it opens a dialog whose positive button chooses the
        // travel mode, which the intent below carries as 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the listing up to 5000 ms to start the next activity and returns its intent.
        Intent next = AppHost.awaitStarted(5000);
        assertEquals(GoogleMapDisplayDirectons.class.getName(), next.getComponent().getClassName());
        Intent expected = route(app, 2);
        // The four text extras must match those route builds; mode and mapID are ints and are
        // checked separately.
        for (String key : new String[] {"title", "subtitle", "lat", "long"}) {
            assertEquals(key, expected.getStringExtra(key), next.getStringExtra(key));
        }
        assertEquals(2, next.getIntExtra("mode", 0));
        assertEquals(1, next.getIntExtra("mapID", 0));
        // The listing closes itself after launching the route.
        assertTrue(a.isFinishing());
    }

    @Test
    public void routeFromTheDeviceLocationIsDrawnAndItsStepsRead() throws Exception {
        Application app = summit(true);
        // A GPS last-known fix at 51.5074, -0.1278 stands in for the device; the drawn route must
        // start there and end at the venue.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5074);
        here.setLongitude(-0.1278);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Activity a = AppHost.open(route(app, 1));
        GoogleMap map = map(a);
        // The route is drawn asynchronously, so the test waits up to 20 s for the first polyline
        // and fails if none appears.
        assertTrue(AppHost.settle(() -> !map.getPolylines().isEmpty(), 20000));
        assertEquals(1, map.getPolylines().size());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        // The first and last polyline points are checked to 1e-5 degrees, a looser tolerance than
        // the camera checks use.
        assertEquals(51.5074, line.get(0).latitude, 1e-5);
        assertEquals(-0.1278, line.get(0).longitude, 1e-5);
        assertEquals(51.493, line.get(line.size() - 1).latitude, 1e-5);
        assertEquals(-0.122, line.get(line.size() - 1).longitude, 1e-5);
        assertEquals("Riverside Hotel", map.getMarkers().get(0).getTitle());
        // The steps button starts GoogleMapSteps; nextStarted returns that intent, and null when
        // nothing was started.
        a.findViewById(R.id.steps).performClick();
        Intent steps = AppHost.nextStarted();
        assertEquals(GoogleMapSteps.class.getName(), steps.getComponent().getClassName());
        WebView web = AppHost.open(steps).findViewById(R.id.webview);
        // The steps page is loaded as HTML through loadDataWithBaseURL; the assertion pins the
        // exact text of the three steps, each after a doubled break, ending at the closing body
        // tag.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("</br></br>Head <b>south</b></br></br>Turn <b>left</b> to head <b>east</b>"
                + "</br></br>Turn <b>right</b> and continue <b>south</b> to your destination</body>"));
    }

    /** A device's location service: updates need the location permission. */
    @Implements(LocationManager.class)
    public static class DeviceLocationManager extends ShadowLocationManager {
        /**
         * Only this four-argument overload is intercepted. It reads the fine permission at call
         * time and throws SecurityException without it; otherwise it registers the listener as the
         * stock shadow does.
         */
        @Implementation
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(FINE) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("requestLocationUpdates needs " + FINE);
            }
            super.requestLocationUpdates(provider, minTime, minDistance, listener);
        }
    }

    @Test
    @Config(shadows = DeviceLocationManager.class)
    public void theRouteOpensBeforeLocationIsAllowedAndListensForGpsOnlyWhileItIsOpen() throws Exception {
        // First pass without permission: the screen must still open, show its "Direction
        // Information" dialog, request FINE and register no listener, since with this shadow
        // registering would have thrown.
        Application app = summit(false);
        ActivityController<GoogleMapDisplayDirectons> c = Robolectric.buildActivity(GoogleMapDisplayDirectons.class, route(app, 2)).setup();
        map(c.get());
        LocationManager lm = c.get().getSystemService(LocationManager.class);
        assertEquals("Direction Information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertArrayEquals(new String[] {FINE}, shadowOf(c.get()).getLastRequestedPermission().requestedPermissions);
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
        // The first activity is torn down fully before permissions change, so the second run
        // starts from a fresh activity.
        c.pause().stop().destroy();
        shadowOf(app).grantPermissions(FINE, COARSE);
        // Second pass with permission: exactly one listener is registered while open, and none
        // remain after pause, stop and destroy.
        c = Robolectric.buildActivity(GoogleMapDisplayDirectons.class, route(app, 2)).setup();
        map(c.get());
        lm = c.get().getSystemService(LocationManager.class);
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
        c.pause().stop().destroy();
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withoutAFixTheRouteAndStepsExplainThatNoLocationIsKnown() throws Exception {
        // Permission is granted but no last-known location is set, so the screen has no fix to
        // route from.
        Application app = summit(true);
        Activity a = AppHost.open(route(app, 2));
        GoogleMap map = map(a);
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Direction Information", shadowOf(d).getTitle().toString());
        // The info dialog is dismissed so that the check below shows the steps tap raising a new
        // dialog rather than leaving the old one up.
        d.dismiss();
        a.findViewById(R.id.steps).performClick();
        // With no fix the steps button starts no activity.
        assertNull(AppHost.nextStarted());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The condition is always false, so this simply waits the full second, giving any route
        // work time to run before the checks that nothing was drawn.
        AppHost.settle(() -> false, 1000);
        assertTrue(map.getPolylines().isEmpty());
        // Only the venue marker is present.
        assertEquals(1, map.getMarkers().size());
    }
}
