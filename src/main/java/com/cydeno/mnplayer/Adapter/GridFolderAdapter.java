package com.cydeno.mnplayer.Adapter;

import android.content.Context;

import com.cydeno.mnplayer.Model.Model_images;

import java.util.ArrayList;

/** The same rows, as cells of the grid that FoldActivity lays out. */
public class GridFolderAdapter extends VideoFolderAdapter {
    /**
     * Binds just as VideoFolderAdapter does; only the layout manager makes the grid.
     */
    public GridFolderAdapter(Context context, ArrayList<Model_images> folders) {
        super(context, folders);
    }
}
