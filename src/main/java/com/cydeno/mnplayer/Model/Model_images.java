/*
 * Holds one folder of videos: its name plus three string lists holding the videos' paths,
 * durations and names. The setters keep the given lists as passed. VideoFolderAdapter shows the
 * name and counts the folder's videos by the size of the path list.
 */
package com.cydeno.mnplayer.Model;

import java.util.ArrayList;

public class Model_images {
    String str_folder;
    ArrayList<String> videopath;
    ArrayList<String> duration;
    ArrayList<String> namevideo;

    public String getStr_folder() {
        return str_folder;
    }

    public void setStr_folder(String str_folder) {
        this.str_folder = str_folder;
    }

    public ArrayList<String> getVideopath() {
        return videopath;
    }

    public void setVideopath(ArrayList<String> videopath) {
        this.videopath = videopath;
    }

    public ArrayList<String> getDuration() {
        return duration;
    }

    public void setDuration(ArrayList<String> duration) {
        this.duration = duration;
    }

    public ArrayList<String> getNamevideo() {
        return namevideo;
    }

    public void setNamevideo(ArrayList<String> namevideo) {
        this.namevideo = namevideo;
    }
}
