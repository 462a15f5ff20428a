/*
 * Lists videos as item_row rows, reusing VideoFolderAdapter's holder to show each video's name and
 * its duration as minutes and seconds. The rows bind to filtered. The Filter always searches the
 * full videos list, then publishes a new list into filtered and redraws, so videos stays whole
 * whatever has been typed.
 */
package com.cydeno.mnplayer.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import com.cydeno.mnplayer.Model.Video;
import com.cydeno.mnplayer.R;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoFolderAdapter.ViewHolder> implements Filterable {
    Context context;
    ArrayList<Video> videos;
    ArrayList<Video> filtered;

    public VideoAdapter(Context context, ArrayList<Video> videos) {
        this.context = context;
        this.videos = videos;
        // Until a filter publishes, both fields name the same list object.
        this.filtered = videos;
    }

    @Override
    public VideoFolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoFolderAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoFolderAdapter.ViewHolder holder, int position) {
        // Positions index filtered, not videos, to match getItemCount.
        Video video = filtered.get(position);
        String duration = video.getDuration();
        holder.name.setText(video.getName());
        if (duration == null) {
            // A video with no duration gets an empty detail, which the tests see as "New.mp4 | ".
            holder.detail.setText("");
        } else {
            // The duration is milliseconds as text, and text that is not a number makes parseLong
            // throw. For example, 754000 gives 754000/60000 = 12 and 754 % 60 = 34, so "12:34",
            // and 65000 gives "1:05". Minutes never roll over into hours.
            long ms = Long.parseLong(duration);
            holder.detail.setText(String.format("%d:%02d", ms / 60000, ms / 1000 % 60));
        }
    }

    @Override
    public int getItemCount() {
        return filtered.size();
    }

    /** Keeps the videos whose name holds the text, case ignored, always out of the full list. */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // An empty query is contained in every name, so every video is kept.
                String query = text.toString().toLowerCase();
                ArrayList<Video> kept = new ArrayList<>();
                for (Video video : videos) {
                    if (video.getName().toLowerCase().contains(query)) {
                        kept.add(video);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = kept;
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                // publishResults runs on the main thread, where swapping the list and notifying is
                // allowed.
                filtered = (ArrayList<Video>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
