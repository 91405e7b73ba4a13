package stubs.lib.okio;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import okio.FileSystem;
import okio.Okio;
import okio.Path;

import unnamed.ResourceFileSystem;

/**
 * Stand-in: the lazy roots of okio's ResourceFileSystem (its private toClasspathRoots, toFileRoot and
 * toJarRoot), which unnamed.ResourceFileSystem computes on first use: every "file:" directory the
 * class loader serves resources from, then every jar holding a META-INF/MANIFEST.MF, opened as a zip
 * file system rooted at "/". The jar is opened with okio's public openZip (okio's own call also
 * drops class files from the zip's index; ResourceFileSystem leaves them out on every lookup).
 */
public final class LazyInitializer implements Function0<List<Pair<FileSystem, Path>>> {
    private final ResourceFileSystem owner;

    public LazyInitializer(int kind, ResourceFileSystem owner) {
        this.owner = owner;
    }

    @Override
    public List<Pair<FileSystem, Path>> invoke() {
        try {
            List<Pair<FileSystem, Path>> roots = new ArrayList<>();
            for (URL url : Collections.list(owner.classLoader.getResources(""))) {
                if ("file".equals(url.getProtocol())) {
                    roots.add(new Pair<>(owner.fileSystem, Path.get(new File(url.toURI()))));
                }
            }
            for (URL url : Collections.list(owner.classLoader.getResources("META-INF/MANIFEST.MF"))) {
                String urlString = url.toString();
                int suffixStart = urlString.lastIndexOf("!");
                if (urlString.startsWith("jar:file:") && suffixStart != -1) {
                    Path zipPath = Path.get(new File(URI.create(urlString.substring("jar:".length(), suffixStart))));
                    roots.add(new Pair<>(Okio.openZip(owner.fileSystem, zipPath), ResourceFileSystem.ROOT_PATH));
                }
            }
            return roots;
        } catch (IOException | URISyntaxException e) {
            // okio's Kotlin lambda lets these through undeclared
            throw LazyInitializer.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
