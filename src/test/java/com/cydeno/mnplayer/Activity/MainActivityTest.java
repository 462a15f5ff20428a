/*
 * Checks MainActivity, the launcher screen, against the three videos seeded by FoldActivityTest.
 * It lists every video with its duration under the title Files. Its folders item hands over to
 * FoldActivity and stores "username" in loginPrefs, so every later start goes straight to the
 * folders.
 */
package com.cydeno.mnplayer.Activity;

import static com.cydeno.mnplayer.Activity.FoldActivityTest.loginPrefs;
import static com.cydeno.mnplayer.Activity.FoldActivityTest.menu;
import static com.cydeno.mnplayer.Activity.FoldActivityTest.started;
import static com.cydeno.mnplayer.StartApp.insert;
import static com.cydeno.mnplayer.StartApp.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydeno.mnplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void videos() {
        // This registers the counting store and inserts the same three videos as the folder tests.
        new FoldActivityTest().videos();
    }

    @Test
    public void launcherListsEveryVideo() {
        // A null duration leaves the detail empty, as the last row shows.
        insert("/sdcard/Movies/New.mp4", null);
        assertEquals("Files\nHoliday.mp4 | 12:34\nCat.mp4 | 0:09\nBirthday.mp4 | 1:05\nNew.mp4 | ", screen(Robolectric.setupActivity(MainActivity.class)));
    }

    @Test
    public void foldersItemOpensTheFoldersAndSoDoesTheNextStart() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        menu(activity).performIdentifierAction(R.id.folders, 0);
        assertTrue(activity.isFinishing());
        assertEquals(FoldActivity.class.getName(), started(activity));
        assertTrue(loginPrefs().contains("username"));

        // With "username" stored, a fresh MainActivity finishes at once and starts FoldActivity.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(FoldActivity.class.getName(), started(again));
    }
}
