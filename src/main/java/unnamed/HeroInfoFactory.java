/*
 * Static wrapper for looking up a cursor column by name.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The cursor helper that RelationDao_Impl calls under this name; Room's CursorUtil does the work.
 */
public final class HeroInfoFactory {

    private HeroInfoFactory() {}

    /**
     * A missing column throws instead of giving the -1 that Cursor.getColumnIndex returns.
     */
    public static int columnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
