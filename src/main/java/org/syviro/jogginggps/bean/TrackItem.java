/*
 * Holds one point of a track: the stored values, fixed at construction and passed to and from the
 * loaders, plus drawing coordinates that graph code sets after loading. Only the normalised and
 * screen coordinates have setters, and they stay zero until a graph fills them.
 */
package org.syviro.jogginggps.bean;

/**
 * Un point d'une piste : une ligne de la table TRACKITEM, plus ses coordonnees de dessin
 */
public class TrackItem {
    private int idTrack;
    private long time;
    private double longitude;
    private double latitude;
    private double altitude;
    private long gpsTime;
    /**
     * Distance, elevation change and elapsed time are counted from the previous point of the
     * track, so a first point can carry a distance with zero elapsed time.
     */
    private double distance;
    private double denivele;
    private long diffTime;
    private double cap;

    // Coordonnees normalisees et coordonnees ecran, calculees par les graphiques
    private float x;
    private float y;
    private int screenX;
    private int screenY;

    /**
     * Longitude comes before latitude in this parameter list, the reverse of the usual order, so
     * callers must pass them this way round.
     */
    public TrackItem(int idTrack, long time, double longitude, double latitude, double altitude,
                     long gpsTime, double distance, double denivele, long diffTime, double cap) {
        this.idTrack = idTrack;
        this.time = time;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.gpsTime = gpsTime;
        this.distance = distance;
        this.denivele = denivele;
        this.diffTime = diffTime;
        this.cap = cap;
    }

    public int getIdTrack() {
        return idTrack;
    }

    public long getTime() {
        return time;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public double getDistance() {
        return distance;
    }

    public double getDenivele() {
        return denivele;
    }

    public long getDiffTime() {
        return diffTime;
    }

    public double getCap() {
        return cap;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getScreenX() {
        return screenX;
    }

    public void setScreenX(int screenX) {
        this.screenX = screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public void setScreenY(int screenY) {
        this.screenY = screenY;
    }
}
