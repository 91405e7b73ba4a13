package unnamed;

import android.graphics.Outline;
import android.graphics.Path;

/**
 * Forwards to the framework's Outline API.
 */
public abstract class OutlineUtils {

    /**
     * Passes the path to Outline.setPath unchanged, with no extra handling.
     */
    public static void setOutlinePath(final Outline $this$setOutlinePathCompat, final Path path) {
        $this$setOutlinePathCompat.setPath(path);
    }
}
