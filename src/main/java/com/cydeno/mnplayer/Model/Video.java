/*
 * Holds one video's id, duration, name, path and location. Only the name and the duration
 * (milliseconds as text, possibly null) are read back, by VideoAdapter's rows.
 */
package com.cydeno.mnplayer.Model;

public class Video {
    int id;
    String duration;
    String name;
    String path;
    String location;

    public Video(int id, String duration, String name, String path, String location) {
        this.id = id;
        this.duration = duration;
        this.name = name;
        this.path = path;
        this.location = location;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }
}
