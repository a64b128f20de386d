/*
 * Wraps the helper with one writable database, opened when the object is built, so callers can
 * insert, count, fetch and delete queued points without handling the database. Close it after use,
 * for example with try-with-resources, to release the connection.
 */
package com.drarerel.responder.database;

import android.database.sqlite.SQLiteDatabase;

import com.drarerel.common.infrastructure.BaseApplication;
import com.drarerel.responder.chat.model.RawGeoPoint;

import java.util.List;

public class HistoricalLocationsDbUpdateManager implements AutoCloseable {
    private final HistoricalLocationsDbHelper dbHelper = new HistoricalLocationsDbHelper(BaseApplication.getContext());
    /**
     * Relies on dbHelper being initialised first, since field initialisers run in declaration
     * order.
     */
    private final SQLiteDatabase database = dbHelper.getWritableDatabase();

    @Override
    public void close() {
        this.dbHelper.close();
    }

    public void insert(RawGeoPoint point) {
        this.dbHelper.insert(database, point.stringify());
    }

    public int getRowCount(){
        return this.dbHelper.getRowCount(database);
    }

    public List<RawGeoPoint> fetch500Records(){
        return this.dbHelper.fetch500Records(database);
    }

    public void delete(long id) {
        this.dbHelper.delete(database, id);
    }
}
