package org.syviro.jogginggps.bean;

/**
 * Une piste : une ligne de la table TRACK
 */
public class Track {
    /**
     * id is the TRACK row's AUTOINCREMENT key, distinct for each stored track.
     */
    private int id;
    private long time;
    private String date;

    public Track(int id, long time, String date) {
        this.id = id;
        this.time = time;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }
}
