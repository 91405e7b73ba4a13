package stubs.lib.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stand-in: the SQLiteDatabase.CursorFactory lambdas of androidx.sqlite's FrameworkSQLiteDatabase
 * (private to the library) as unnamed.FrameworkSQLiteDatabase builds them: kind 1 passes to a
 * QueryBinder, kind 0 binds the SupportSQLiteQuery itself.
 */
public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    private final int kind;
    private final Object target;

    public QueryCursorFactory(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        QueryBinder binder = kind == 1 ? (QueryBinder) target : new QueryBinder((SupportSQLiteQuery) target);
        return binder.newCursor(db, driver, editTable, query);
    }
}
