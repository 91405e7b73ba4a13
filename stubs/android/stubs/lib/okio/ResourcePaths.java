package stubs.lib.okio;

import kotlin.text.StringsKt;

import okio.Path;

/**
 * Stand-in: the private keepPath of okio's ResourceFileSystem companion, which
 * unnamed.ResourceFileSystem asks before every lookup: class files are not served as resources.
 */
public final class ResourcePaths {
    private ResourcePaths() {
    }

    public static boolean keepPath(Path path) {
        return !StringsKt.endsWith(path.name(), ".class", true);
    }
}
