/*
 * Stores and reads the GPS points of a track in the TRACKITEM table through one shared loader.
 * Each method calls open() before using mDb and close() before returning, so no call depends on
 * another having left the base open. Points are written one per call and read back together as a
 * list filtered on IDTRACK.
 */
package org.syviro.jogginggps.beanloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.syviro.jogginggps.bean.TrackItem;
import org.syviro.jogginggps.database.DAOBase;

public class TrackItemLoader extends DAOBase {

    /**
     * Shared by every caller and created on the first getInstance call.
     */
    private static TrackItemLoader instance = null;

    /**
     * The context is used only on the first call; later calls return the existing loader and
     * ignore their argument.
     */
    public static TrackItemLoader getInstance( Context context) {
        if(instance == null) {
            instance = new TrackItemLoader(context);
        }
        return instance;
    }

    private TrackItemLoader( Context context) {
        super(context);
    }

    // Insertion d'une trackItem
    public void insertTrackItem(TrackItem trackItem) {
        open();

        // Creation d'un ContentValues (fonctionne comme une HashMap)
        ContentValues values = new ContentValues();

        // Each key names a TRACKITEM column and must match the names read back in
        // getTrackItemsByTrackNo.
        values.put("IDTRACK", trackItem.getIdTrack());
        values.put("TIME", trackItem.getTime());
        values.put("LONGITUDE", trackItem.getLongitude());
        values.put("LATITUDE", trackItem.getLatitude());
        values.put("ALTITUDE", trackItem.getAltitude());
        values.put("GPSTIME", trackItem.getGpsTime());
        values.put("DISTANCE", trackItem.getDistance());
        values.put("DENIVELLE", trackItem.getDenivele());
        values.put("DIFFTIME", trackItem.getDiffTime());
        values.put("CAP", trackItem.getCap());

        mDb.insert("TRACKITEM", null, values);
        close();

    }

    public List<TrackItem> getTrackItemsByTrackNo(int noTrack) {
        List<TrackItem> trackItemList = new ArrayList<TrackItem>();

        // Ouverture de la base
        open();

        // The leading true asks for distinct rows, so two points equal in all ten columns come
        // back once; no order clause is given.
        Cursor cursor = mDb.query(true, "TRACKITEM",
                new String[]{"IDTRACK", "TIME", "LONGITUDE",
                        "LATITUDE", "ALTITUDE", "GPSTIME",
                        "DISTANCE", "DENIVELLE", "DIFFTIME",
                        "CAP"},
                "IDTRACK=?",
                new String[]{""+noTrack},
                null, null, null, null);

        while (cursor.moveToNext()) {
            // Construction de l'objet
            TrackItem trackItem = new TrackItem(cursor.getInt(cursor.getColumnIndex("IDTRACK")),
                    cursor.getInt(cursor.getColumnIndex("TIME")),
                    cursor.getDouble(cursor.getColumnIndex("LONGITUDE")),
                    cursor.getDouble(cursor.getColumnIndex("LATITUDE")),
                    cursor.getDouble(cursor.getColumnIndex("ALTITUDE")),
                    cursor.getLong(cursor.getColumnIndex("GPSTIME")),
                    cursor.getDouble(cursor.getColumnIndex("DISTANCE")),
                    cursor.getDouble(cursor.getColumnIndex("DENIVELLE")),
                    cursor.getLong(cursor.getColumnIndex("DIFFTIME")),
                    cursor.getDouble(cursor.getColumnIndex("CAP")));

            trackItemList.add(trackItem);
        }

        cursor.close();
        close();

        // When the track has no points, the result is an empty list, not null.
        return trackItemList;
    }

}
