package stubs.lib.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stand-in: androidx.sqlite.db.SupportSQLiteDatabase as far as unnamed.FrameworkSQLiteDatabase (an
 * R8-pruned androidx.sqlite FrameworkSQLiteDatabase) implements it; the members the pruned class
 * no longer has are left out.
 */
public interface SqlDatabase {
    boolean isOpen();

    void endTransaction();

    boolean inTransaction();

    void beginTransaction();

    boolean isWriteAheadLoggingEnabled();

    void beginTransactionNonExclusive();

    void setTransactionSuccessful();

    void execSQL(String sql);

    SupportSQLiteStatement compileStatement(String sql);

    Cursor query(String sql);

    Cursor query(SupportSQLiteQuery query);

    Cursor query(SupportSQLiteQuery query, CancellationSignal signal);

    void close();
}
