package unnamed;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The cursor helper that HeroDao_Impl calls under this name; Room's CursorUtil does the work.
 */
public final class IoUtils {

    private IoUtils() {}

    public static int getColumnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
