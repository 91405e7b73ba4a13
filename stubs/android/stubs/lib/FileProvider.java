package stubs.lib;

/**
 * Stand-in: the private static removeTrailingSlash of androidx.core.content.FileProvider, which
 * unnamed.PathStrategy (its SimplePathStrategy) calls.
 */
public final class FileProvider {
    public static String removeTrailingSlash(String path) {
        if (path.length() > 0 && path.charAt(path.length() - 1) == '/') {
            return path.substring(0, path.length() - 1);
        }
        return path;
    }
}
