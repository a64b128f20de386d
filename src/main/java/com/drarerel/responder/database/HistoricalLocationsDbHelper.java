/*
 * Keeps a local SQLite queue of text records, one per row, each with an auto-increment id. Callers
 * pass in an open database for every call. Rows are added with insert, read back at most 500 at a
 * time together with their ids, and removed one at a time by id, so a row stays until it is
 * deleted explicitly. Any change of schema version drops the table and recreates it empty.
 */
package com.drarerel.responder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drarerel.responder.chat.model.RawGeoPoint;

import java.util.ArrayList;
import java.util.List;

public class HistoricalLocationsDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "DrareRel_HistoricalUpdates.DB";
    /**
     * Raising this number makes onUpgrade run on the next open, which discards every stored row.
     */
    private static final int DB_VERSION = 5;

    // Table name
    public static final String TABLE_NAME = "historicalUpdates";
    // Columns
    private static final String ID_COLUMN = "id";
    private static final String RECORD_COLUMN = "record";
    // Table creation SQL statement
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + RECORD_COLUMN + " TEXT NOT NULL"
            +");";
    private static final String DROP_TABLE = "DROP TABLE IF EXISTS "+TABLE_NAME;

    /**
     * Selects every row; getRowCount counts them from the cursor rather than with a SQL count.
     */
    private static final String COUNT_ROWS = "select * from " + TABLE_NAME;

    public HistoricalLocationsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public int getRowCount(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery(COUNT_ROWS,null);
        int rowCount = cursor.getCount();
        cursor.close();
        return rowCount;
    }

    /**
     * Walks the cursor and stops after the 500th row, so a table of 1,200 rows yields 500 and a
     * table of 3 yields 3. The query has no order clause, so which rows come first is left to
     * SQLite.
     */
    public List<RawGeoPoint> fetch500Records(SQLiteDatabase database){
        List<RawGeoPoint> points = new ArrayList<>();
        Cursor cursor = database.query(
                TABLE_NAME,
                new String[]{ID_COLUMN, RECORD_COLUMN},
                null,
                null,
                null,
                null,
                null
        );
        int counter = 0;
        while (cursor.moveToNext()) {
            // Column indexes follow the projection above: 0 is the id and 1 is the record text.
            points.add(new RawGeoPoint(
                    cursor.getInt(0),
                    cursor.getString(1)
            ));
            counter++;
            if (counter == 500) break;
        }
        cursor.close();
        return points;
    }

    public void insert(SQLiteDatabase database, String insertStatement){
        ContentValues values = new ContentValues();
        values.put(RECORD_COLUMN, insertStatement);
        database.insert(TABLE_NAME, null, values);
    }

    public void delete(SQLiteDatabase database, long id){
        database.delete(
                TABLE_NAME,
                ID_COLUMN + "=" + id,
                null
        );
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL(DROP_TABLE);
        onCreate(sqLiteDatabase);
    }
}
