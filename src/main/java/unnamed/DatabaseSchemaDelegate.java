/*
 * Abstract set of schema callbacks tied to one version number, fixed at construction, that create,
 * drop, open, migrate and validate a SupportSQLiteDatabase. Subclasses supply each hook.
 * onPreMigrate and onValidateSchema may throw IOException, and onValidateSchema reports its
 * outcome as a RoomOpenHelper.ValidationResult.
 */
package unnamed;

import java.io.IOException;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class DatabaseSchemaDelegate {

    public DatabaseSchemaDelegate(int i) {
        this.version = i;
    }

    public final int version;


    public abstract void createAllTables(SupportSQLiteDatabase db);
    public abstract void onOpen(SupportSQLiteDatabase db);
    public abstract void dropAllTables(SupportSQLiteDatabase db);
    public abstract void onPreMigrate(SupportSQLiteDatabase db) throws IOException;
    public abstract void onPostMigrate(SupportSQLiteDatabase db);
    public abstract RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) throws IOException;


    public abstract void onCreate(SupportSQLiteDatabase db);

    /**
     * @deprecated Всегда бросает {@link UnsupportedOperationException}.
     */
    public void validateMigration(SupportSQLiteDatabase db) {
        throw new UnsupportedOperationException("validateMigration is deprecated");
    }
}
