/*
 * Creates, deletes and looks up tracks in the TRACK table, each row holding an ID, a millisecond
 * TIME and a formatted DATE string, through one shared loader. insertTrack writes a row and then
 * finds it again by TIME through getTrack, so the returned Track carries the ID the base assigned.
 * Every method calls open() before using mDb and close() before returning. The list queries build
 * one new Track per row.
 */
package org.syviro.jogginggps.beanloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.syviro.jogginggps.bean.Track;
import org.syviro.jogginggps.database.DAOBase;

public class TrackLoader extends DAOBase {

    /**
     * Shared by every caller and created on the first getInstance call.
     */
    private static TrackLoader instance = null;

    /**
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static TrackLoader getInstance( Context context) {
        if(instance == null) {
            instance = new TrackLoader(context);
        }
        return instance;
    }

    private TrackLoader( Context context) {
        super(context);
    }

    // Insertion d'une piste
    public Track insertTrack( long msTime) {
        open();
        // Creation d'un ContentValues (fonctionne comme une HashMap)
        ContentValues values = new ContentValues();

        values.put("TIME", msTime);
        Date date = new Date();
        date.setTime(msTime);
        // The fields are fixed width with the year first, so the text sorts in time order, which
        // getTracksByDateDesc relies on; the default time zone decides the clock fields.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        values.put("DATE", sdf.format(date));

        mDb.insert("TRACK", null, values);
        close();

        // Returns null if no row has this TIME; if several do, returns the first row the query
        // yields.
        return getTrack(msTime);
    }

    // Effacement d'une piste
    public void deleteTrack( int idTrack) {
        open();
        // When no row has this ID, nothing is removed.
        mDb.delete("TRACK",
                "ID=?",
                new String[]{"" + idTrack});
        close();
    }

    // Recherche d'une piste par son heure de creation
    public Track getTrack( long msTime) {
        open();
        Track track = null;

        Cursor cursor = mDb.query(true, "TRACK",
                new String[]{"ID", "TIME", "DATE"},
                "TIME=?",
                new String[]{""+msTime},
                null, null, null, null);

        // Only the first matching row is used; null is returned when none match.
        if (cursor.moveToNext()) {
        // Construction de l'objet
            track = new Track(cursor.getInt(cursor.getColumnIndex("ID")),
                    cursor.getLong(cursor.getColumnIndex("TIME")),
                    cursor.getString(cursor.getColumnIndex("DATE")));
        }

        cursor.close();
        close();

        return track;
    }

    // Recherche d'une piste par son identifiant
    public Track getTrackById( int trackId) {
        open();
        Track track = null;

        Cursor cursor = mDb.query(true, "TRACK",
                new String[]{"ID", "TIME", "DATE"},
                "ID=?",
                new String[]{""+trackId},
                null, null, null, null);

        // At most one Track comes back; null is returned when no row has this ID.
        if (cursor.moveToNext()) {
        // Construction de l'objet
            track = new Track(cursor.getInt(cursor.getColumnIndex("ID")),
                    cursor.getLong(cursor.getColumnIndex("TIME")),
                    cursor.getString(cursor.getColumnIndex("DATE")));
        }

        cursor.close();
        close();

        return track;
    }

    // Liste des pistes
    public List<Track> getTracks() {

        List<Track> listTrack = new ArrayList<Track>();

        // Ouverture de la base
        open();

        // With no selection and no order clause, this returns every track in whatever order the
        // query yields.
        Cursor cursor = mDb.query(true, "TRACK",
                new String[]{"ID", "TIME", "DATE"},
                null,
                null,
                null, null, null, null);

        while (cursor.moveToNext()) {
            // Construction de l'objet piste
            Track track = new Track(cursor.getInt(cursor.getColumnIndex("ID")),
                    cursor.getLong(cursor.getColumnIndex("TIME")),
                    cursor.getString(cursor.getColumnIndex("DATE")));
            // Ajout de la piste à la liste
            listTrack.add(track);
        }

        cursor.close();
        close();

        return listTrack;
    }

    // Liste des pistes, de la plus recente a la plus ancienne
    public List<Track> getTracksByDateDesc() {

        List<Track> listTrack = new ArrayList<Track>();

        // Ouverture de la base
        open();

        // "DATE desc" sorts the stored text, which puts the latest track first because of the date
        // format set in insertTrack.
        Cursor cursor = mDb.query(true, "TRACK",
                new String[]{"ID", "TIME", "DATE"},
                null,
                null,
                null, null, "DATE desc", null);

        while (cursor.moveToNext()) {
            // Construction de l'objet piste
            Track track = new Track(cursor.getInt(cursor.getColumnIndex("ID")),
                    cursor.getLong(cursor.getColumnIndex("TIME")),
                    cursor.getString(cursor.getColumnIndex("DATE")));
            // Ajout de la piste à la liste
            listTrack.add(track);
        }

        cursor.close();
        close();

        return listTrack;
    }


}
