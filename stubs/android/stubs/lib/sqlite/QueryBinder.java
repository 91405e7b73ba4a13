package stubs.lib.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

/**
 * Stand-in: the cursor-factory lambda of androidx.sqlite's FrameworkSQLiteDatabase.query
 * (private to the library), which unnamed.FrameworkSQLiteDatabase hands to QueryCursorFactory: it
 * binds the query's arguments to the compiled SQLite query and opens a cursor on it.
 */
public final class QueryBinder implements SQLiteDatabase.CursorFactory {
    private final SupportSQLiteQuery query;

    public QueryBinder(SupportSQLiteQuery query) {
        this.query = query;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery sqliteQuery) {
        query.bindTo(new FrameworkSQLiteProgram(sqliteQuery));
        return new SQLiteCursor(driver, editTable, sqliteQuery);
    }
}
