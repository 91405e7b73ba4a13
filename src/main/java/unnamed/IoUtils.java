/*
 * Static one-line delegates that give Java callers Room's cursor column lookup and kotlin.io's
 * reader and close helpers.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;

/**
 * The cursor helper that HeroDao_Impl calls under this name; Room's CursorUtil does the work. Also
 * kotlin.io's stream helpers under the names unnamed.FileUtils uses (one-line delegates).
 */
public final class IoUtils {

    private IoUtils() {}

    public static int getColumnIndex(Cursor cursor, String name) {
        // Fails with an exception when the column is absent, instead of returning -1 as
        // Cursor.getColumnIndex does.
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static String readText(Reader reader) throws IOException {
        return TextStreamsKt.readText(reader);
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        // Closes the resource; when cause is non-null, a failure while closing is added to it as
        // suppressed rather than replacing it.
        CloseableKt.closeFinally(closeable, cause);
    }
}
