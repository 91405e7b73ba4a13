package unnamed;

import java.io.IOException;

public abstract class DatabaseSchemaDelegate {

    /**
     * version is the schema version this delegate creates and migrates to.
     */
    public DatabaseSchemaDelegate(int i) {
        this.version = i;
    }

    public final int version;


    public abstract void createAllTables(SqlDatabase db);
    public abstract void onOpen(SqlDatabase db);
    public abstract void dropAllTables(SqlDatabase db);
    public abstract void onPreMigrate(SqlDatabase db) throws IOException;
    public abstract void onPostMigrate(SqlDatabase db);
    /**
     * Reports the result instead of throwing. I/O failures still propagate.
     */
    public abstract SchemaValidationResult onValidateSchema(SqlDatabase db) throws IOException;


    public abstract void onCreate(SqlDatabase db);

    /**
     * @deprecated Всегда бросает {@link UnsupportedOperationException}.
     */
    public void validateMigration(SqlDatabase db) {
        throw new UnsupportedOperationException("validateMigration is deprecated");
    }
}
