package com.norvetia.mediahub;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (build/start.sh): runs splashscreen against the stand-ins, doing the host's
 * part only. It follows each activity the app starts, prints each screen's visible texts and saves
 * a PNG of it under target/screens/. It clicks and types nothing.
 */
@RunWith(AppHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {
    @Test
    public void start() throws Exception {
        AppHost.start();
        Activity screen = Robolectric.buildActivity(splashscreen.class).setup().get();
        for (int n = 1; screen != null && n <= 10; n++) {
            Intent next = AppHost.awaitStarted(30000);
            show(n, screen);
            screen = next == null ? null : AppHost.open(next);
        }
    }

    private static void show(int n, Activity screen) throws Exception {
        File png = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
        AppHost.screenshot(screen, png);
        System.out.println("== screen " + n + ": " + screen.getClass().getSimpleName() + " (" + png + ")");
        for (String text : AppHost.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
