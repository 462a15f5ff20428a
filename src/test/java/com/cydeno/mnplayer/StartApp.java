/*
 * Runs the app once as a test. It registers the MediaProvider for the media store, inserts the
 * videos listed in the file named by the "videos" system property, and starts the launcher
 * activity. If that activity started another, it follows it, then prints screen's text for
 * whichever activity is shown. The other tests reuse insert, start and screen.
 */
package com.cydeno.mnplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.cydeno.mnplayer.Activity.FoldActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The start (see README.md): plays Android's part, then prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The "videos" property must name a readable file. Each line holds a path and a duration
        // separated by a tab, and a line without a tab throws at video[1].
        for (String line : Files.readAllLines(Paths.get(System.getProperty("videos")))) {
            String[] video = line.split("\t");
            insert(video[0], video[1]);
        }
        // The launcher activity is resolved from the manifest through the package manager rather
        // than named here, and setClassName gives the intent the explicit component that start
        // needs.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        AppCompatActivity activity = start(launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name));
        // An activity that forwards at start, as MainActivity does once folders are chosen, leaves
        // an intent here, and its target's screen is printed instead.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println(screen(next == null ? activity : start(next)));
    }

    public static void insert(String path, String duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        // A null duration is stored as NULL, which VideoAdapter shows as an empty detail.
        values.put(MediaStore.Video.Media.DURATION, duration);
        // The content resolver delivers the row to whichever provider is registered for
        // MediaStore.AUTHORITY, including FoldActivityTest's counting Store.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static AppCompatActivity start(Intent intent) throws ClassNotFoundException {
        // This throws ClassNotFoundException for an unknown class and ClassCastException for one
        // that is not an AppCompatActivity.
        Class<? extends AppCompatActivity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        // setup runs create, start, post-create, resume and visible, so the lists are laid out
        // before screen reads them.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** What the screen shows: the action bar's title, then a line a row with its texts. */
    public static String screen(AppCompatActivity activity) {
        StringBuilder screen = new StringBuilder(activity.getSupportActionBar().getTitle());
        // FoldActivity's list has id folder, and any other activity's list is looked up by id
        // videos.
        RecyclerView list = activity.findViewById(activity instanceof FoldActivity ? R.id.folder : R.id.videos);
        // Only rows the RecyclerView has laid out as children are read, so rows off screen are not
        // printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Each row must be a ViewGroup whose first child is the name and second the detail.
            screen.append("\n").append(((TextView) row.getChildAt(0)).getText()).append(" | ").append(((TextView) row.getChildAt(1)).getText());
        }
        return screen.toString();
    }
}
