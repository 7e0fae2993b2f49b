package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * One table of the stats database; subclasses name the table and read its rows.
 */
public abstract class SqlTable<T> {
    protected DbHelper dbHelper;

    public SqlTable(Context ctx) {
        // The application context, so the helper holds no Activity.
        dbHelper = new DbHelper(ctx.getApplicationContext());
    }

    public abstract String getTableName();

    /**
     * limit caps how many rows are read.
     */
    public abstract List<T> getValidData(String selection, String[] selectionArgs, String orderBy, int limit);

    /**
     * Opens the stats database and creates its event table on first use.
     */
    protected static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // File "stats.db", version 1; SQLiteOpenHelper calls onCreate only when the file is
            // new.
            super(context, "stats.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Only DBTable4Event is created here, whatever table a subclass names; IF NOT EXISTS
            // lets a second run pass.
            db.execSQL("CREATE TABLE IF NOT EXISTS DBTable4Event (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " type INTEGER, data TEXT, fail_count INTEGER, createTime INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                String groupBy, String having, String orderBy) {
            // The caller must close the returned Cursor.
            return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }

        Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs,
                String groupBy, String having, String orderBy, String limit) {
            // limit goes after LIMIT as text, for example "10", or "5,10" for 10 rows after
            // skipping 5.
            return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having,
                    orderBy, limit);
        }

        int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
            // Returns the number of rows changed.
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        }
    }
}
