/*
 * Drives FoldActivity under Robolectric against a media store seeded with three videos in two
 * folders, and checks its screen through StartApp.screen. The tests cover the folder list with
 * counts, swapping between list and grid and keeping that choice, a delayed refresh, searching
 * videos by name, going back from a search, the about dialog, the dark theme, and the return to
 * MainActivity. Store counts cursors left open, so a test can confirm every query was closed.
 * MainActivityTest reuses the menu, started and loginPrefs helpers and the setup.
 */
package com.cydeno.mnplayer.Activity;

import static android.os.Looper.getMainLooper;
import static com.cydeno.mnplayer.StartApp.insert;
import static com.cydeno.mnplayer.StartApp.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.providers.media.MediaProvider;
import com.cydeno.mnplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FoldActivityTest {
    static final String FOLDERS = "Folders\nMovies | 2 videos\nCamera | 1 video";
    /**
     * These are the two videos whose names hold "day" in any case, with 754000 and 65000 ms shown
     * as 12:34 and 1:05.
     */
    static final String DAY = "Folders\nHoliday.mp4 | 12:34\nBirthday.mp4 | 1:05";

    /** The media store, counting the cursors that are still open. */
    public static class Store extends MediaProvider {
        int open;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The counter goes up on each query and down on each close, so 0 at the end means
            // every cursor opened was closed.
            open++;
            // The wrapper overrides only close and passes everything else to the SQLite cursor
            // underneath.
            return new CursorWrapper(super.query(uri, projection, selection, args, order)) {
                @Override
                public void close() {
                    open--;
                    super.close();
                }
            };
        }
    }

    Store store;

    @Before
    public void videos() {
        // This runs before each test and registers Store for MediaStore.AUTHORITY, so the
        // activity's content-resolver queries reach it and the counter is readable.
        store = Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        insert("/sdcard/Movies/Holiday.mp4", "754000");
        // The provider takes the folder name from the parent directory and the video's name from
        // the file name, here Camera and Cat.mp4.
        insert("/sdcard/DCIM/Camera/Cat.mp4", "9000");
        insert("/sdcard/Movies/Birthday.mp4", "65000");
    }

    static SharedPreferences loginPrefs() {
        // The tests write and check two keys in this file: the layout choice under "grid" and the
        // folders choice under "username".
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
    }

    /** The action bar's menu: performIdentifierAction taps an item. */
    static Menu menu(AppCompatActivity activity) {
        // The action bar is a Toolbar with appcompat's action_bar id, in both activities.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    static String started(AppCompatActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // recorded start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Types in the search box; the filter works on a thread of its own and shows its result on the main one. */
    static void type(FoldActivity activity, String text) throws InterruptedException {
        ((SearchView) menu(activity).findItem(R.id.action_search).getActionView()).setQuery(text, false);
        idleMainLooper();
        // This waits up to 500 × 10 ms = 5 s while the main looper stays idle, that is, until the
        // worker thread posts the filter's result. The idle call after the loop then runs that
        // result.
        for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        idleMainLooper();
    }

    @Test
    public void listsEachFolderOnceWithItsCount() {
        assertEquals(FOLDERS, screen(Robolectric.setupActivity(FoldActivity.class)));
        // Every cursor opened while building the list must have been closed.
        assertEquals(0, store.open);
    }

    @Test
    public void gridAndListSwapAndTheChoiceHolds() {
        FoldActivity activity = Robolectric.setupActivity(FoldActivity.class);
        // Only one of the grid and list items is visible at a time.
        assertFalse(menu(activity).findItem(R.id.list).isVisible());
        menu(activity).performIdentifierAction(R.id.grid, 0);
        idleMainLooper();
        // The folder grid uses 3 columns, while search results in grid mode use 2.
        assertEquals(3, ((GridLayoutManager) activity.gv_folder.getLayoutManager()).getSpanCount());
        assertFalse(menu(activity).findItem(R.id.grid).isVisible());

        // A fresh activity opens in grid mode, so the choice outlives the activity that made it.
        FoldActivity again = Robolectric.setupActivity(FoldActivity.class);
        assertEquals(FOLDERS, screen(again));
        assertTrue(again.gv_folder.getLayoutManager() instanceof GridLayoutManager);
        menu(again).performIdentifierAction(R.id.list, 0);
        idleMainLooper();
        assertFalse(again.gv_folder.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(menu(again).findItem(R.id.grid).isVisible());
        // Choosing list is stored as well, so the next fresh activity uses a plain layout manager.
        assertFalse(Robolectric.setupActivity(FoldActivity.class).gv_folder.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(0, store.open);
    }

    @Test
    public void refreshReadsTheStoreAgainAfterASecond() throws Exception {
        FoldActivity activity = Robolectric.setupActivity(FoldActivity.class);
        insert("/sdcard/Movies/Wedding.mp4", "1000");
        insert("/sdcard/Download/Clip.mp4", "1000");
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.swipeRefresh)).onRefresh();
        idleMainLooper(900, TimeUnit.MILLISECONDS);
        // At 900 ms the two videos inserted after start are not yet shown.
        assertEquals(FOLDERS, screen(activity));
        idleMainLooper(100, TimeUnit.MILLISECONDS);
        // After 1000 ms in all, the store has been read again: Movies holds 3 and the new Download
        // folder 1.
        assertEquals("Folders\nMovies | 3 videos\nDownload | 1 video\nCamera | 1 video", screen(activity));
    }

    @Test
    public void searchShowsTheVideosWhoseNamesHoldTheText() throws Exception {
        FoldActivity activity = Robolectric.setupActivity(FoldActivity.class);
        // Upper case still matches Holiday.mp4 and Birthday.mp4, because the filter ignores case.
        type(activity, "DAY");
        assertEquals(DAY, screen(activity));
        type(activity, "cat");
        // 9000 ms shows as 0:09, and the title stays Folders while videos are listed.
        assertEquals("Folders\nCat.mp4 | 0:09", screen(activity));
        type(activity, "dog");
        // With no match, only the title remains.
        assertEquals("Folders", screen(activity));
        menu(activity).performIdentifierAction(R.id.grid, 0);
        idleMainLooper();
        type(activity, "day");
        assertEquals(DAY, screen(activity));
    }

    @Test
    public void searchInGridModeShowsTwoColumns() throws Exception {
        // Storing "grid" before start makes the activity open in grid mode.
        loginPrefs().edit().putString("grid", "grid").commit();
        FoldActivity activity = Robolectric.setupActivity(FoldActivity.class);
        type(activity, "day");
        assertEquals(DAY, screen(activity));
        assertEquals(2, ((GridLayoutManager) activity.gv_folder.getLayoutManager()).getSpanCount());
    }

    @Test
    public void upOrBackBringsTheFoldersBack() throws Exception {
        FoldActivity activity = Robolectric.setupActivity(FoldActivity.class);
        type(activity, "day");
        // Up after a search brings the folder rows back.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idleMainLooper();
        assertEquals(FOLDERS, screen(activity));

        loginPrefs().edit().putString("grid", "grid").commit();
        FoldActivity grid = Robolectric.setupActivity(FoldActivity.class);
        type(grid, "day");
        grid.onBackPressed();
        idleMainLooper();
        assertEquals(FOLDERS, screen(grid));
        // In grid mode, back from a search restores the folders in the 3-column grid. A second
        // back then finishes the activity.
        assertEquals(3, ((GridLayoutManager) grid.gv_folder.getLayoutManager()).getSpanCount());
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void aboutShowsTheDialog() {
        FoldActivity activity = Robolectric.setupActivity(FoldActivity.class);
        // action_settings3 is the item that opens the about dialog.
        menu(activity).performIdentifierAction(R.id.action_settings3, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.about), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    static boolean light(AppCompatActivity activity) {
        // This is false when the theme does not define the attribute.
        return activity.getTheme().obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.isLightTheme}).getBoolean(0, false);
    }

    @Test
    public void nightModeTurnsTheScreensDarkAndLight() {
        // A controller keeps the same FoldActivity, so it can be stopped while the settings screen
        // shows and brought back later, as when leaving and returning.
        ActivityController<FoldActivity> folders = Robolectric.buildActivity(FoldActivity.class).setup();
        menu(folders.get()).performIdentifierAction(R.id.action_night, 0);
        // The settings screen is built from the intent that the action_night item started.
        ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(folders.get()).getNextStartedActivity());
        folders.pause().stop();
        setting.setup();
        for (boolean dark : new boolean[] {true, false}) {
            ((ViewGroup) setting.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
            idleMainLooper();
            assertEquals(!dark, light(setting.get()));
            // On resume, BaseThemedActivity finds the stored theme differs from the one it was
            // created with and recreates, so the folders screen follows the setting and still
            // lists the same folders.
            folders.restart().start().resume();
            idleMainLooper();
            assertEquals(!dark, light(folders.get()));
            assertEquals(FOLDERS, screen(folders.get()));
            folders.pause().stop();
        }
    }

    @Test
    public void filesGoesBackToTheFilesViewAndForgetsTheFolders() {
        // A stored "username" makes MainActivity forward to the folders. The Fichier item undoes
        // that by finishing this screen, starting MainActivity and removing the key.
        loginPrefs().edit().putString("username", "folders").commit();
        FoldActivity activity = Robolectric.setupActivity(FoldActivity.class);
        menu(activity).performIdentifierAction(R.id.Fichier, 0);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), started(activity));
        assertFalse(loginPrefs().contains("username"));
    }
}
