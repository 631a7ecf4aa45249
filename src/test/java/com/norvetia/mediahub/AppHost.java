package com.norvetia.mediahub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The host's part for the tests and the start: the stand-in server, the data folder, the looper. */
public final class AppHost {
    public static final File STANDIN = new File(System.getProperty("standin.dir", "target/standin"));
    private static Process server;

    private AppHost() {
    }

    /** The test runner: takes org.apache.http from httpclient 4.5 (first on the class path), not android-all's partial legacy copy. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> c) throws InitializationError {
            super(c);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(m)).doNotAcquirePackage("org.apache.http.").build();
        }
    }

    /** Starts the content server stand-in unless it runs (it is left running for the next run), and points the app's data folder at Robolectric's. */
    public static Application start() throws Exception {
        if (server == null && !answers()) {
            Files.deleteIfExists(new File(STANDIN, "ready").toPath());
            STANDIN.mkdirs();
            server = new ProcessBuilder("python3", "stubs/contentserver/server.py", "--dir", STANDIN.getPath())
                    .redirectErrorStream(true).redirectOutput(new File(STANDIN, "server.out")).start();
            long end = System.currentTimeMillis() + 60000;
            while (!(new File(STANDIN, "ready").exists() && answers())) {
                if (System.currentTimeMillis() > end || !server.isAlive()) {
                    throw new IllegalStateException("stand-in did not start: " + new File(STANDIN, "server.out"));
                }
                Thread.sleep(100);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        network(true);
        // On a device the app's data folder is /data/data/<package>/; here it is Robolectric's.
        Path link = Paths.get(app.getString(R.string.dataPath));
        Files.createDirectories(link.getParent());
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, app.getDataDir().toPath());
        return app;
    }

    /** The device's networks, named as a device names them: WIFI and MOBILE, both up or both down. */
    public static void network(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = null;
        for (String name : new String[] {"MOBILE", "WIFI"}) {
            int type = name.equals("WIFI") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            NetworkInfo ni = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, online);
            ReflectionHelpers.setField(ni, "mTypeName", name);
            shadowOf(cm).setNetworkInfo(type, ni);
            active = ni;
        }
        shadowOf(cm).setActiveNetworkInfo(online ? active : null);
    }

    private static boolean answers() {
        try (Socket s = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs splashscreen on a fresh install and returns the screen it opens. */
    public static Intent launch() throws Exception {
        Robolectric.buildActivity(splashscreen.class).setup();
        return awaitStarted(60000);
    }

    /** A fresh install: the start, then the event's row tapped in EventSelection; returns the screen that opens. */
    public static Intent pick(int eventID) throws Exception {
        start();
        return pick((ListView) open(launch()).findViewById(android.R.id.list), eventID);
    }

    /** Taps the event's row of EventSelection's list; returns the screen that opens. */
    public static Intent pick(ListView events, int eventID) {
        shadowOf(events).populateItems();
        for (int i = 0; i < events.getCount(); i++) {
            if (((EventSearchResults) events.getItemAtPosition(i)).getPageID() == eventID) {
                events.performItemClick(events.getChildAt(i), i, i);
            }
        }
        return nextStarted();
    }

    /** The home menu of the event, picked on a fresh install. */
    public static MainActivity home(int eventID) throws Exception {
        return (MainActivity) open(pick(eventID));
    }

    /** Taps the home menu's item of that name; returns the screen it opens (null when it asks for a login first). */
    public static Intent tap(Activity home, String item) {
        GridView grid = home.findViewById(R.id.gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((HomeMenuItem) grid.getItemAtPosition(i)).getItemName().equals(item)) {
                grid.performItemClick(null, i, i);
                return nextStarted();
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Runs the main looper and lets background tasks finish until the condition holds. */
    public static boolean settle(BooleanSupplier until, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (until.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent awaitStarted(long millis) throws InterruptedException {
        Intent[] found = new Intent[1];
        settle(() -> (found[0] = nextStarted()) != null, millis);
        return found[0];
    }

    /** Creates, starts and resumes the activity that the intent names, as the host would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The texts of the visible text views of an activity's window, with its list's rows made. */
    public static List<String> texts(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        if (list != null) {
            shadowOf(list).populateItems();
        }
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of the visible text views in a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What the stand-in kept of the requests of one kind. */
    public static List<JSONObject> kept(String kind) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        File f = new File(STANDIN, "kept/" + kind + ".jsonl");
        if (f.exists()) {
            for (String line : Files.readAllLines(f.toPath())) {
                out.add(new JSONObject(line));
            }
        }
        return out;
    }
}
