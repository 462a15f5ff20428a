/*
 * Lists folders of videos as item_row rows, each showing the folder's name and how many videos it
 * holds. Its ViewHolder is shared with VideoAdapter, which binds the same two text views to a
 * video's name and duration instead.
 */
package com.cydeno.mnplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cydeno.mnplayer.Model.Model_images;
import com.cydeno.mnplayer.R;

import java.util.ArrayList;

public class VideoFolderAdapter extends RecyclerView.Adapter<VideoFolderAdapter.ViewHolder> {
    Context context;
    ArrayList<Model_images> folders;

    public VideoFolderAdapter(Context context, ArrayList<Model_images> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Model_images folder = folders.get(position);
        // A folder's count is the size of its path list, one video per path.
        int videos = folder.getVideopath().size();
        holder.name.setText(folder.getStr_folder());
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so 2 reads "2 videos" and 1 reads "1 video".
        holder.detail.setText(context.getResources().getQuantityString(R.plurals.videos_count, videos, videos));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /** A row or cell: a name and, under it, a folder's count or a video's duration. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView detail;

        ViewHolder(View view) {
            super(view);
            // item_row must contain views with ids name and detail, which StartApp.screen reads as
            // the row's first and second children.
            name = view.findViewById(R.id.name);
            detail = view.findViewById(R.id.detail);
        }
    }
}
