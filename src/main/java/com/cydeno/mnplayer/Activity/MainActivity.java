package com.cydeno.mnplayer.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.cydeno.mnplayer.Adapter.VideoAdapter;
import com.cydeno.mnplayer.Model.Video;
import com.cydeno.mnplayer.R;
import com.cydeno.mnplayer.base.BaseThemedActivity;

import java.util.ArrayList;

/** The launcher: the files view, every video in the media store; or the folders, when they were the last choice. */
public class MainActivity extends BaseThemedActivity implements ATEActivityThemeCustomizer {
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The files view is shown only while "username" is absent; its value is never read, so any
        // value sends the user to the folders.
        preferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        if (preferences.contains("username")) {
            startActivity(new Intent(getApplicationContext(), FoldActivity.class));
            // finish() and return come before setContentView, so the files view is never built.
            finish();
            return;
        }
        getSupportActionBar().setTitle("Files");
        setContentView(R.layout.activity_main);

        ArrayList<Video> videos = new ArrayList<>();
        // No projection fetches every column. The newest taken videos come first.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the store has no such
            // column.
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            // The file path fills both path and location.
            videos.add(new Video(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)),
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)), path, path));
        }
        cursor.close();

        RecyclerView recyclerView = findViewById(R.id.videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoAdapter(this, videos));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.folders).setOnMenuItemClickListener(menuItem -> {
            // Saves the choice so the next start skips to the folders, as MainActivityTest checks.
            preferences.edit().putString("username", "folders").apply();
            finish();
            startActivity(new Intent(getApplicationContext(), FoldActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            return true;
        });
        return true;
    }
}
