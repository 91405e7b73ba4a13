/*
 * Resolves content URIs of the form /tag/path to files under the root registered in roots for that
 * tag, refusing any result that lands outside that root.
 */
package unnamed;

import android.net.Uri;

import stubs.lib.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class PathStrategy {
    public final HashMap roots = new HashMap();

    public final String authority;

    public PathStrategy(String authority) {
        this.authority = authority;
    }

    public final File getFileForUri(Uri uri) {
        String uriPath = uri.getEncodedPath();
        // Example: /docs/a%20b.txt splits at index 5 into tag docs and a b.txt; decoding only
        // after the split keeps an encoded slash inside one part. A path with no second slash
        // makes substring throw.
        int splitIndex = uriPath.indexOf('/', 1);
        String tag = Uri.decode(uriPath.substring(1, splitIndex));
        String subTag = Uri.decode(uriPath.substring(splitIndex + 1));
        File parent = (File) roots.get(tag);

        if (parent != null) {
            File file = new File(parent, subTag);
            try {
                file = file.getCanonicalFile();
            } catch (IOException e) {
                ErrorFormat.throwIllegalArgument(file, "Failed to resolve canonical path for ");
                return null;
            }

            String filePath = FileProvider.removeTrailingSlash(file.getPath());
            String rootPath = FileProvider.removeTrailingSlash(parent.getPath());
            // Canonicalising first resolves .. and symlinks; adding / stops a sibling such as
            // /data/files2 passing for root /data/files.
            if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath.concat("/"))) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }

            return file;
        } else {
            ErrorFormat.throwIllegalArgument(uri, "Unable to find configured root for ");
            return null;
        }
    }
}
