/*
 * Adapts an Android SQLiteDatabase to the SqlDatabase interface. Transaction, open-state,
 * write-ahead-logging and close calls pass straight to the wrapped database. compileStatement
 * wraps the platform statement in a FrameworkSQLiteStatement. Both query overloads go through
 * rawQueryWithFactory with a QueryCursorFactory built from the query.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import java.util.Objects;

import stubs.lib.sqlite.QueryBinder;
import stubs.lib.sqlite.QueryCursorFactory;
import stubs.lib.sqlite.SqlDatabase;

public final class FrameworkSQLiteDatabase implements SqlDatabase {

    public final SQLiteDatabase database;
    /**
     * Shared empty selection-argument array, passed by both raw queries.
     */
    public static final String[] NO_ARGS = new String[0];

    public FrameworkSQLiteDatabase(SQLiteDatabase database) {
        this.database = database;
    }



    @Override
    public final boolean isOpen() {
        return this.database.isOpen();
    }

    @Override
    public final void endTransaction() {
        this.database.endTransaction();
    }

    @Override
    public final boolean inTransaction() {
        return this.database.inTransaction();
    }

    @Override
    public final void beginTransaction() {
        this.database.beginTransaction();
    }

    @Override
    public final boolean isWriteAheadLoggingEnabled() {
        return this.database.isWriteAheadLoggingEnabled();
    }

    @Override
    public final void beginTransactionNonExclusive() {
        this.database.beginTransactionNonExclusive();
    }

    @Override
    public final void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    @Override
    public final void execSQL(final String sql) {
        this.database.execSQL(sql);
    }

    @Override
    public final SupportSQLiteStatement compileStatement(String sql) {
        // requireNonNull throws NullPointerException if the platform returns no statement, instead
        // of wrapping null.
        return new FrameworkSQLiteStatement(Objects.requireNonNull(this.database.compileStatement(sql)));
    }

    @Override
    public final Cursor query(String sql) {
        // Plain SQL becomes a SimpleSQLiteQuery so it takes the same factory path as other
        // queries.
        return query(new SimpleSQLiteQuery(sql));
    }

    @Override
    public final Cursor query(SupportSQLiteQuery query) {
        QueryBinder listener = new QueryBinder(query);
        // Here the factory receives the query wrapped in a QueryBinder. The cancellable overload
        // instead hands it the query itself, with a different first argument.
        QueryCursorFactory cursorFactory = new QueryCursorFactory(1, listener);
        String sql = query.getSql();
        String[] args = NO_ARGS;
        Cursor cursor = this.database.rawQueryWithFactory(cursorFactory, sql, args, null);
        return cursor;
    }

    @Override
    public final Cursor query(SupportSQLiteQuery query, CancellationSignal signal) {
        String sql = query.getSql();
        QueryCursorFactory cursorFactory = new QueryCursorFactory(0, query);
        // Passing the signal lets a caller cancel the running query through the
        // CancellationSignal.
        Cursor cursor = this.database.rawQueryWithFactory(cursorFactory, sql, NO_ARGS, null, signal);
        return cursor;
    }

    @Override
    public final void close() {
        this.database.close();
    }

}
