/*
 * Persists analytics event records in one SQLite table and reads them back. insert writes type,
 * data, fail count and the current time inside a transaction. getValidData maps query rows to
 * EventRecord objects, optionally capped by a row limit. updateFailCount overwrites the fail count
 * of one row chosen by id. The store is a lazily created singleton, and insert and updateFailCount
 * are synchronized on it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EventStore extends SqlTable<EventRecord> {

    private static EventStore instance;

    private EventStore(Context ctx) {
        super(ctx);
    }

    /**
     * The Context from the first call builds the table helper; later contexts are ignored.
     */
    static EventStore getInstance(Context ctx) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the new row id, -1 for a null record, or -2 when anything throws.
     * SQLiteDatabase.insert also returns -1 when the insert fails, so -1 covers both cases.
     */
    public synchronized long insert(EventRecord record) {
        SQLiteDatabase db = null;
        try {
            if (record == null) {
                return -1;
            }

            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("type", record.getType());
            values.put("data", record.getData());
            values.put("fail_count", record.getFailCount());
            values.put("createTime", System.currentTimeMillis());
            long id = db.insert(getTableName(), null, values);
            db.setTransactionSuccessful();
            AdLog.d(AnalyticsTracker.TAG, "insertData :" + record.getData());
            return id;
        } catch (Exception e) {
            AdLog.e(AnalyticsTracker.TAG, "insertData Exception!", e);
            return -2;
        } finally {
            // Ends the transaction only if one is open; without setTransactionSuccessful the
            // insert rolls back. Errors from endTransaction are swallowed.
            if (db != null && db.inTransaction()) {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }
        }

    }

    @Override
    public String getTableName() {
        return "DBTable4Event";
    }

    @Override
    public List<EventRecord> getValidData(String selection, String[] selectionArgs,
            String orderBy, int limit) {
        List<EventRecord> records = new ArrayList<>();
        Cursor c = null;
        try {
            // A limit of zero or less means no limit. A positive one is passed as text, e.g. 50
            // becomes "50".
            c = limit > 0 ? dbHelper.queryWithLimit(getTableName(), null, selection, selectionArgs, null,
                    null, orderBy, limit + "")
                    : dbHelper.query(getTableName(), null, selection, selectionArgs, null,
                            null, orderBy);
            if (c != null && c.moveToFirst()) {
                do {
                    EventRecord record = new EventRecord();
                    record.setId(c.getLong(c.getColumnIndex("id")));
                    record.setType(c.getInt(c.getColumnIndex("type")));
                    record.setData(c.getString(c.getColumnIndex("data")));
                    record.setFailCount(c.getInt(c.getColumnIndex("fail_count")));
                    record.setCreateTime(c.getLong(c.getColumnIndex("createTime")));
                    records.add(record);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            if (AdLog.isDebug()) {
                AdLog.error("getValidData Exception!", e);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return records;
    }

    /**
     * True when a row with this id exists. The count replaces the stored value rather than adding
     * to it.
     */
    synchronized boolean updateFailCount(long id, int count) {
        ContentValues values = new ContentValues();
        values.put("fail_count", count);
        int num = dbHelper
                .update(getTableName(), values, "id = ?", new String[]{id + ""});
        return num > 0;
    }
}
