package com.cydeno.mnplayer.Adapter;

import android.content.Context;

import com.cydeno.mnplayer.Model.Video;

import java.util.ArrayList;

/** The same rows, as cells of the grid that FoldActivity lays out. */
public class GridVideoAdapter extends VideoAdapter {
    /**
     * Binds just as VideoAdapter does; only the layout manager differs.
     */
    public GridVideoAdapter(Context context, ArrayList<Video> videos) {
        super(context, videos);
    }
}
