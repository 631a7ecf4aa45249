/*
 * Robolectric tests of the exhibitor grid. The first test opens the grid from the home menu once
 * the start has downloaded the last image. It checks that the grid has two tiles, each drawn with
 * a real bitmap. Each tap must start the full speaker page with the exhibitor's page id, parent 6
 * and the "Exhibitor" sort. The second test opens two listings one after the other and checks that
 * the first one keeps its own rows and click targets.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppHost.Runner.class)
public class ExhibitorTest {
    @Test
    public void theExhibitorGridShowsTheirPicturesAndATapOpensAProfile() throws Exception {
        Activity home = AppHost.home(1);
        // the pictures come with the images that the start fetches in the background, the last one last
        assertTrue(AppHost.settle(new File(StartUpTest.prefs().getString("dataPath", "") + "event-expo.png")::exists, 60000));
        // Tapping the "Exhibitors" menu label gives back the intent it starts, which is then
        // opened as a real activity.
        Intent in = NotesTest.tap(home, "Exhibitors", null);
        Activity grid = AppHost.open(in);
        assertTrue(AppHost.texts(grid).contains("Exhibitors"));
        GridView g = grid.findViewById(R.id.gridview);
        // The test data holds two exhibitors under parent 6, so the grid has exactly two cells.
        assertEquals(2, g.getCount());
        for (int i = 0; i < 2; i++) {
            // Building each cell through the adapter with no recycled view shows that every
            // picture was loaded, because the bitmap width must be positive.
            ImageView picture = (ImageView) g.getAdapter().getView(i, null, g);
            assertTrue(((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() > 0);
        }
        // Grid order puts exhibitor 302 at position 0 and 301 at position 1, so the rows are not
        // in ascending id order.
        String[] ids = {"302", "301"};
        for (int i = 0; i < 2; i++) {
            // There is no child view, so position i and row id i drive the click; the started
            // intent must carry the id of that position.
            g.performItemClick(null, i, i);
            Intent profile = AppHost.nextStarted();
            assertEquals(PageLayoutFullSpeaker.class.getName(), profile.getComponent().getClassName());
            assertEquals(ids[i], profile.getStringExtra("pageID"));
            // parentID comes back as the string "6", whichever type the listing itself received.
            assertEquals("6", profile.getStringExtra("parentID"));
            assertEquals("Exhibitor", profile.getStringExtra("userSort"));
        }
    }

    @Test
    public void aGridKeepsItsOwnRowsWhenAnotherGridOpens() throws Exception {
        AppHost.pick(1);
        Application app = RuntimeEnvironment.getApplication();
        Activity exhibitors = null;
        // The exhibitor listing (6) opens first and role 3 opens second, but only the first
        // activity is kept. Its grid must still show its own rows after the second listing has
        // loaded.
        for (int role : new int[] {6, 3}) {
            Activity a = AppHost.open(new Intent(app, ExhibitorListing.class).putExtra("parentID", role).putExtra("title", "T").putExtra("subTitle", ""));
            exhibitors = exhibitors == null ? a : exhibitors;
        }
        GridView g = exhibitors.findViewById(R.id.gridview);
        // The grid's first row is an EventListingSearch whose exhibitor id is 302, not a row from
        // the role 3 listing.
        assertEquals(302, (int) ((EventListingSearch) g.getItemAtPosition(0)).getExID());
        g.performItemClick(null, 0, 0);
        Intent profile = AppHost.nextStarted();
        assertEquals("302", profile.getStringExtra("pageID"));
        assertEquals("Exhibitor", profile.getStringExtra("userSort"));
    }
}
