/*
 * Drives a fresh install end to end: AppHost.start, then AppHost.launch returns the intent
 * splashscreen starts once its downloads are done. The test checks that every fetched file is
 * present and non-empty under the stored dataPath, then opens EventSelection and checks that both
 * events are listed.
 */
package com.norvetia.mediahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppHost.Runner.class)
public class StartTest {
    @Test
    public void freshInstallFetchesSettingsSkinAndDatabasesThenListsTheEvents() throws Exception {
        AppHost.start();
        Intent next = AppHost.launch();
        assertEquals(EventSelection.class.getName(), next.getComponent().getClassName());
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("releaseInfo", Context.MODE_PRIVATE);
        String dataPath = settings.getString("dataPath", "");
        // A length of 0 also covers a file that was never written, so each name must exist and
        // hold data.
        for (String file : new String[] {"skin.zip", "database-download.sqlite", "content.sqlite", "conferenceInfo.sqlite"}) {
            assertTrue(file, new File(dataPath + file).length() > 0);
        }
        EventSelection events = (EventSelection) AppHost.open(next);
        String shown = String.join("|", AppHost.texts(events));
        assertTrue(shown, shown.contains("Norvetia Summit") && shown.contains("Norvetia Expo"));
        ListView list = events.findViewById(android.R.id.list);
        assertTrue(list.getCount() >= 2);
    }
}
