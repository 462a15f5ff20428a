/*
 * Lists the device's videos grouped into folders, read from MediaStore, and shows them as a
 * vertical list or a 3-column grid. The "grid" key in the "loginPrefs" preferences picks the
 * layout. Typing in the search box swaps the RecyclerView to a flat video adapter over every
 * video, and back or up restores the folder adapter. The scan methods, the search listener, the
 * refresh handler, the menu and back handling all share one RecyclerView. They decide what to do
 * by comparing its current adapter with the adapter fields, so those fields must be reassigned
 * whenever an adapter is replaced.
 */
package com.cydeno.mnplayer.Activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cydeno.mnplayer.Adapter.GridFolderAdapter;
import com.cydeno.mnplayer.Adapter.GridVideoAdapter;
import com.cydeno.mnplayer.Adapter.VideoAdapter;
import com.cydeno.mnplayer.Adapter.VideoFolderAdapter;
import com.cydeno.mnplayer.Fragment.AboutDialog;
import com.cydeno.mnplayer.Model.Model_images;
import com.cydeno.mnplayer.Model.Video;
import com.cydeno.mnplayer.R;
import com.cydeno.mnplayer.base.BaseThemedActivity;

import java.util.ArrayList;

public class FoldActivity extends BaseThemedActivity implements ATEActivityThemeCustomizer {
    private AdView mAdView;
    VideoFolderAdapter videoFolderAdapter;
    /**
     * One entry per bucket name, each holding three index-aligned lists of path, duration and
     * display name. It is static and is replaced by a new list in each onCreate, then cleared and
     * refilled by every scan.
     */
    public static ArrayList<Model_images> folders;
    VideoAdapter videoAdapter;
    /**
     * Match flag written by the folder lookup loop in the scan methods; it is reset to false only
     * once per scan, before the first row.
     */
    boolean folderFound;
    /**
     * Flat list of every video, filled once per onCreate by getAllVideoFromGallery and handed to
     * the search adapters; a swipe refresh does not refill it.
     */
    ArrayList<Video> videoforfilter;
    /**
     * 0 means the search adapter has not been installed yet. The first query text change sets it
     * to 1, and each scan and each back-from-search resets it to 0.
     */
    int count;
    GridFolderAdapter gridFolderAdapter;
    GridVideoAdapter gridVideoAdapter;
    private ConstraintLayout constraintLayoutfold;
    public SharedPreferences.Editor loginPrefsEditor;
    RecyclerView gv_folder;
    MenuItem searchItem;
    SharedPreferences preferences;
    SearchView searchView;

    SwipeRefreshLayout swipeRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Folders");
        setContentView(R.layout.activity_fold);
        // The same preferences file also holds the "username" entry that the Fichier menu item
        // removes.
        preferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);



        gv_folder = findViewById(R.id.folder);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        constraintLayoutfold = findViewById(R.id.constraintLayoutfold);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs one second later on the main thread. When the list folder adapter is
                // showing, the list scan runs; with any other adapter, including a search adapter,
                // the grid scan runs. Each scan installs a new adapter and reassigns its field, so
                // the notify call below reaches that new adapter. If a scan throws, the exception
                // is only printed and setRefreshing(false) is skipped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                        if (gv_folder.getAdapter() == videoFolderAdapter){
                            folders.clear();
                            getAllvideo();
                            swipeRefresh.setRefreshing(false);
                            gv_folder.getRecycledViewPool().clear();
                            videoFolderAdapter.notifyDataSetChanged();
                        }else {
                            folders.clear();
                            getAllvideogrid();
                            swipeRefresh.setRefreshing(false);
                            gv_folder.getRecycledViewPool().clear();
                            gridFolderAdapter.notifyDataSetChanged();
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);


            }
        });

        // Must come before the scans below, because they call folders.clear() and the static field
        // is null on the first launch.
        folders = new ArrayList<>();
        count = 0;
        videoforfilter = new ArrayList<>();
        preferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);

        // Only the exact value "grid" selects the grid layout; a missing key gives "" and falls to
        // the list scan.
        if (preferences.getString("grid", "").equals("grid")) {
            getAllvideogrid();
        } else {
            getAllvideo();
        }

        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());


        // Runs after the folder scan; the search adapters built later in onQueryTextChange wrap
        // this list.
        getAllVideoFromGallery();
    }


    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        searchItem = menu.findItem(R.id.action_search);
        MenuItem night = menu.findItem(R.id.action_night);
        MenuItem about = menu.findItem(R.id.action_settings3);
        MenuItem premium = menu.findItem(R.id.action_settings4);
        MenuItem list = menu.findItem(R.id.list);
        MenuItem grid = menu.findItem(R.id.grid);


        // The premium item is always hidden, and its click listener below does nothing but consume
        // the click.
        premium.setVisible(false);

        // Removing the key makes getString return "", which the search listener,
        // onPrepareOptionsMenu and onBackPressed all treat as list mode. invalidateOptionsMenu
        // makes the menu get rebuilt, so the item visibility in onPrepareOptionsMenu is recomputed
        // against the new adapter.
        list.setOnMenuItemClickListener(item -> {
            loginPrefsEditor = preferences.edit();
            loginPrefsEditor.remove("grid");
            loginPrefsEditor.apply();

            getAllvideo();
            invalidateOptionsMenu();
            menu.clear();
            return true;
        });

        // Same as the list item, but it stores "grid" and rebuilds the folders as a 3-column grid.
        grid.setOnMenuItemClickListener(item -> {
            loginPrefsEditor = preferences.edit();
            loginPrefsEditor.putString("grid", "grid");
            loginPrefsEditor.apply();
            getAllvideogrid();

            invalidateOptionsMenu();
            menu.clear();
            return true;
        });

        about.setOnMenuItemClickListener(menuItem -> {
            AboutDialog.show(this);
            return true;
        });

        night.setOnMenuItemClickListener(menuItem -> {
            startActivity(new Intent(getApplicationContext(), SettingActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        });

        premium.setOnMenuItemClickListener(menuItem -> {
            return true;
        });

        MenuItem fichier = menu.findItem(R.id.Fichier);


        // Clears the stored "username", closes this activity and opens MainActivity with a fade.
        fichier.setOnMenuItemClickListener(menuItem -> {
            SharedPreferences.Editor loginPrefsEditor = preferences.edit();
            loginPrefsEditor.remove("username");
            loginPrefsEditor.apply();
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        });

        // On the first menu build, videoAdapter is still null and the folder adapter is showing,
        // so the search listener is attached. It is skipped if the menu is rebuilt while the list
        // search adapter is showing.
        if (gv_folder.getAdapter() != videoAdapter) {


            searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // First keystroke after the folder view was shown: switches to a video adapter
                    // over videoforfilter, with 1 column in list mode and 2 in grid mode, and
                    // shows the up arrow. count becomes 1, so later keystrokes only filter. For
                    // example, typing "ab" installs the adapter on "a" and filters on both "a" and
                    // "ab".
                    if (count == 0 && preferences.getString("grid", "").equals("")) {

                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        gv_folder.setLayoutManager(new LinearLayoutManager(FoldActivity.this));
                        videoAdapter = new VideoAdapter(FoldActivity.this, videoforfilter);
                        gv_folder.setAdapter(videoAdapter);
                        count++;
                    } else if (count == 0 && preferences.getString("grid", "").equals("grid")) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                        gv_folder.setLayoutManager(new GridLayoutManager(FoldActivity.this, 2));
                        gridVideoAdapter = new GridVideoAdapter(FoldActivity.this, videoforfilter);
                        gv_folder.setAdapter(gridVideoAdapter);
                        count++;
                    }
                    // Filters whichever search adapter matches the current mode; a preference
                    // value other than "" or "grid" filters nothing.
                    if (preferences.getString("grid", "").equals("")) {
                        videoAdapter.getFilter().filter(s);
                    } else if (preferences.getString("grid", "").equals("grid")) {
                        gridVideoAdapter.getFilter().filter(s);
                    }

                    return true;
                }
            });

        }


        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem list = menu.findItem(R.id.list);
        MenuItem grid = menu.findItem(R.id.grid);


        // In list-folder view only the grid switch is offered, and in grid-folder view only the
        // list switch. While a search adapter is showing, neither branch runs and visibility is
        // left unchanged.
        if (gv_folder.getAdapter() == videoFolderAdapter) {

            list.setVisible(false);
            grid.setVisible(true);
        }

        if (gv_folder.getAdapter() == gridFolderAdapter) {

            grid.setVisible(false);
            list.setVisible(true);
        }


        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving grid search: a new 3-column folder adapter over the existing folders replaces
        // the search adapter without rescanning. The search box is emptied, focus is cleared and
        // the box is collapsed. count returns to 0, so the next query rebuilds the search adapter.
        if (preferences.getString("grid", "").equals("grid") && gv_folder.getAdapter() == gridVideoAdapter) {
            gv_folder.setLayoutManager(new GridLayoutManager(FoldActivity.this, 3));
            gridFolderAdapter = new GridFolderAdapter(FoldActivity.this, folders);
            gv_folder.setAdapter(gridFolderAdapter);

            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            count = 0;
            if (gv_folder.getAdapter() == gridVideoAdapter) {

                invalidateOptionsMenu();

            }


        } else if (preferences.getString("grid", "").equals("") && gv_folder.getAdapter() == videoAdapter) {

            gv_folder.setLayoutManager(new LinearLayoutManager(FoldActivity.this));
            videoFolderAdapter = new VideoFolderAdapter(FoldActivity.this, folders);
            gv_folder.setAdapter(videoFolderAdapter);
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            count = 0;
            if (gv_folder.getAdapter() == videoAdapter) {
                invalidateOptionsMenu();

            }


        } else {
            // With a folder adapter showing, or with a mode and adapter that don't match, back
            // behaves normally.
            super.onBackPressed();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the up arrow shown during search by reusing the back logic. Every item reaching
        // here is reported as handled, even when nothing is done.
        if (gv_folder.getAdapter() == videoAdapter) {
            onBackPressed();

        } else if (gv_folder.getAdapter() == gridVideoAdapter) {
            onBackPressed();
        }
        return true;

    }


    @Override
    public int getActivityTheme() {
        // The dark theme comes from the app's default preferences, not from "loginPrefs"; an unset
        // flag gives the light action-bar theme.
        boolean dark = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_theme", false);
        return dark ? R.style.AppThemeDark_ActionBar : R.style.AppTheme_ActionBar;
    }

    /**
     * Rebuilds folders from MediaStore, sorted by bucket name in descending order, then installs a
     * fresh linear folder adapter. Each row is matched against every existing entry by a linear
     * search, so the cost grows with rows times folders. count is reset so that a later search
     * starts by installing a search adapter.
     */
    public void getAllvideo() {
        folders.clear();
        count = 0;

        int folderIndex = 0;
        folderFound = false;

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.VideoColumns.DATA,MediaStore.Video.Media.BUCKET_DISPLAY_NAME,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DURATION};

                Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME +" DESC");

                int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

                int duration_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                int name_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);

                int path_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);





                while (cursor.moveToNext()) {

                    String Folder = cursor.getString(column_index_folder_name);
                    String path = cursor.getString(path_index);
                    // Look for an existing entry for this video's folder
                    for (int i = 0; i < folders.size(); i++) {

                        // An entry with a null name matches any row, but the loop goes on, so a
                        // later entry can override the result. A later named entry that differs
                        // resets folderFound to false. For example, with entries [null, "A"] and a
                        // row in "C", index 0 sets true, then index 1 sets false, and a new entry
                        // is added. A row whose own bucket is null never equals a named entry and
                        // gets its own null-named entry.
                        if (folders.get(i).getStr_folder() == null) {
                            folderFound = true;
                            folderIndex = i;
                        } else {


                            if (folders.get(i).getStr_folder().equals(Folder)) {
                                folderFound = true;
                                folderIndex = i;
                                break;
                            } else {
                                folderFound = false;
                            }
                        }

                    }


                    // With no entries the loop does not run and folderFound keeps its previous
                    // value; that happens only on the first row, where it is still false from the
                    // reset above.
                    if (folderFound) {

                        // Copies the entry's three lists, appends this row's path, duration and
                        // name to each, and sets them back. The lists stay index-aligned, so
                        // position k in each describes the same video.
                        ArrayList<String> al_path = new ArrayList<>(folders.get(folderIndex).getVideopath());
                        ArrayList<String> al_duration = new ArrayList<>(folders.get(folderIndex).getDuration());
                        ArrayList<String> al_namevideo = new ArrayList<>(folders.get(folderIndex).getNamevideo());
                        al_path.add(path);
                        al_duration.add(cursor.getString(duration_index));
                        al_namevideo.add(cursor.getString(name_index));
                        folders.get(folderIndex).setVideopath(al_path);
                        folders.get(folderIndex).setDuration(al_duration);
                        folders.get(folderIndex).setNamevideo(al_namevideo);

                    } else {

                        ArrayList<String> al_path = new ArrayList<>();
                        ArrayList<String> al_duration = new ArrayList<>();
                        ArrayList<String> al_namevideo = new ArrayList<>();
                        al_path.add(path);
                        al_duration.add(cursor.getString(duration_index));
                        al_namevideo.add(cursor.getString(name_index));
                        Model_images obj_model = new Model_images();
                        // The entry's name is read again from the cursor, so it equals Folder for
                        // this row.
                        obj_model.setStr_folder(cursor.getString(column_index_folder_name));
                        obj_model.setVideopath(al_path);
                        obj_model.setDuration(al_duration);
                        obj_model.setNamevideo(al_namevideo);
                        folders.add(obj_model);

                    }

                }
                // The cursor is closed before the adapter is built, because every value was
                // already copied into folders.
                cursor.close();

                gv_folder.setLayoutManager(new LinearLayoutManager(FoldActivity.this));
                videoFolderAdapter = new VideoFolderAdapter(FoldActivity.this, folders);
                gv_folder.setAdapter(videoFolderAdapter);




    }

    /**
     * Appends one Video per MediaStore row to videoforfilter, newest DATE_TAKEN first. It never
     * clears the list, so each call adds to what is already there. The path and location arguments
     * are both read from the DATA column.
     */
    public void getAllVideoFromGallery() {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION,
        };
        Cursor videoCursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        int col_index_data = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int col_index_disp_name = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int id_index = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int path_index = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int duration_index = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

        while (videoCursor.moveToNext()) {
            String videopath = videoCursor.getString(col_index_data);
            String videoname = videoCursor.getString(col_index_disp_name);
            String location = videoCursor.getString(path_index);
            String dur = videoCursor.getString(duration_index);
            videoforfilter.add(new Video(id_index, dur, videoname, videopath, location));

        }
        videoCursor.close();
    }


    /**
     * Same grouping scan as getAllvideo, with the same null-name and match-flag behaviour. It
     * differs only in installing a new grid folder adapter with 3 columns, which the swipe refresh
     * and onPrepareOptionsMenu then detect by comparing against gridFolderAdapter.
     */
    public void getAllvideogrid() {
        folders.clear();
        count = 0;

        int folderIndex = 0;
        folderFound = false;

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Video.VideoColumns.DATA,MediaStore.Video.Media.BUCKET_DISPLAY_NAME,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.DURATION};

        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.BUCKET_DISPLAY_NAME +" DESC");

        int path_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int name_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
        int duration_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);






        while (cursor.moveToNext()) {

            String Folder = cursor.getString(column_index_folder_name);
            String path = cursor.getString(path_index);
            // Look for an existing entry for this video's folder
            for (int i = 0; i < folders.size(); i++) {

                if (folders.get(i).getStr_folder() == null) {
                    folderFound = true;
                    folderIndex = i;
                } else {


                    if (folders.get(i).getStr_folder().equals(Folder)) {
                        folderFound = true;
                        folderIndex = i;
                        break;
                    } else {
                        folderFound = false;
                    }
                }

            }


            if (folderFound) {

                ArrayList<String> al_path = new ArrayList<>(folders.get(folderIndex).getVideopath());
                ArrayList<String> al_duration = new ArrayList<>(folders.get(folderIndex).getDuration());
                ArrayList<String> al_namevideo = new ArrayList<>(folders.get(folderIndex).getNamevideo());
                al_path.add(path);
                al_duration.add(cursor.getString(duration_index));
                al_namevideo.add(cursor.getString(name_index));
                folders.get(folderIndex).setVideopath(al_path);
                folders.get(folderIndex).setDuration(al_duration);
                folders.get(folderIndex).setNamevideo(al_namevideo);

            } else {

                ArrayList<String> al_path = new ArrayList<>();
                ArrayList<String> al_duration = new ArrayList<>();
                ArrayList<String> al_namevideo = new ArrayList<>();
                al_path.add(path);
                al_duration.add(cursor.getString(duration_index));
                al_namevideo.add(cursor.getString(name_index));
                Model_images obj_model = new Model_images();
                obj_model.setStr_folder(cursor.getString(column_index_folder_name));
                obj_model.setVideopath(al_path);
                obj_model.setDuration(al_duration);
                obj_model.setNamevideo(al_namevideo);
                folders.add(obj_model);

            }

        }
        cursor.close();

        // The folder grid uses 3 columns, while the grid search adapter uses 2.
        gv_folder.setLayoutManager(new GridLayoutManager(FoldActivity.this, 3));
        gridFolderAdapter = new GridFolderAdapter(FoldActivity.this, folders);
        gv_folder.setAdapter(gridFolderAdapter);




    }

    /**
     * Returns true when any running service reported by ActivityManager has the same fully
     * qualified class name as serviceClass. Passing Integer.MAX_VALUE asks for the full list
     * without a size cap.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }








}
