package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppHost.Runner.class)
public class ExhibitorTest {
    @Test
    public void theExhibitorGridShowsTheirPicturesAndATapOpensAProfile() throws Exception {
        Activity home = AppHost.home(1);
        // the pictures come with the images that the start fetches in the background, the last one last
        assertTrue(AppHost.settle(new File(StartUpTest.prefs().getString("dataPath", "") + "event-expo.png")::exists, 60000));
        Intent in = NotesTest.tap(home, "Exhibitors", null);
        Activity grid = AppHost.open(in);
        assertTrue(AppHost.texts(grid).contains("Exhibitors"));
        GridView g = grid.findViewById(R.id.gridview);
        assertEquals(2, g.getCount());
        for (int i = 0; i < 2; i++) {
            ImageView picture = (ImageView) g.getAdapter().getView(i, null, g);
            assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);
        }
        String[] ids = {"302", "301"};
        for (int i = 0; i < 2; i++) {
            g.performItemClick(null, i, i);
            Intent profile = AppHost.nextStarted();
            assertEquals(PageLayoutFullSpeaker.class.getName(), profile.getComponent().getClassName());
            assertEquals(ids[i], profile.getStringExtra("pageID"));
            assertEquals("6", profile.getStringExtra("parentID"));
            assertEquals("Exhibitor", profile.getStringExtra("userSort"));
        }
    }
}
