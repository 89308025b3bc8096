/*
 * Gives each subclass one SQLiteDatabase handle on the database holding both track tables, which
 * are created the first time the file is opened. A subclass must call open before touching mDb,
 * which stays null until then, and close only after open.
 */
package org.syviro.jogginggps.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base des DAO : ouvre et ferme la base qui contient les tables TRACK et TRACKITEM
 */
public abstract class DAOBase {
    private static final String NOM = "jogginggps.db";
    /**
     * Schema version handed to the helper; a higher value makes it call onUpgrade on an existing
     * file instead of onCreate.
     */
    private static final int VERSION = 1;

    protected SQLiteDatabase mDb = null;
    private SQLiteOpenHelper mHandler = null;

    public DAOBase(Context context) {
        // Building the helper opens nothing; the file is opened or created only when open calls
        // getWritableDatabase, which runs onCreate the first time.
        mHandler = new SQLiteOpenHelper(context, NOM, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE TRACK (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIME INTEGER, DATE TEXT)");
                db.execSQL("CREATE TABLE TRACKITEM (IDTRACK INTEGER, TIME INTEGER, LONGITUDE REAL, LATITUDE REAL,"
                        + " ALTITUDE REAL, GPSTIME INTEGER, DISTANCE REAL, DENIVELLE REAL, DIFFTIME INTEGER, CAP REAL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        mDb = mHandler.getWritableDatabase();
    }

    public void close() {
        mDb.close();
    }
}
