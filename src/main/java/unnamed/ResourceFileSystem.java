/*
 * Presents a read-only okio FileSystem over a lazily built list of (FileSystem, root Path) pairs.
 * Each incoming path is resolved under "/", made relative, and then resolved against every root in
 * list order. list merges the children from all roots that can be listed, while openReadOnly and
 * metadataOrNull return the first root's hit. source bypasses the roots and reads through the
 * class loader. Every write-style operation throws an IOException, so nothing can be created,
 * changed or deleted.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import okio.FileHandle;
import okio.FileMetadata;
import okio.FileSystem;
import okio.Okio;
import okio.Path;
import okio.Sink;
import okio.Source;

import stubs.lib.okio.ResourcePaths;
import stubs.lib.okio.LazyInitializer;

public final class ResourceFileSystem extends FileSystem {
    public final ClassLoader classLoader;
    public final FileSystem fileSystem;
    public final Lazy roots;
    public static final Path ROOT_PATH;

    public ResourceFileSystem(ClassLoader classLoader) {
        super();
        this.classLoader = classLoader;
        FileSystem systemFileSystem = FileSystem.SYSTEM;
        this.fileSystem = systemFileSystem;
        // The roots list is built only on the first roots.getValue() call, not here in the
        // constructor.
        LazyInitializer initializer = new LazyInitializer(4, this);
        this.roots = LazyKt.lazy(initializer);
    }

    @Override
    public List list(Path dir) throws IOException {
        // Normalizing collapses dot segments, so "x/../y" becomes "/y" and the relative string
        // becomes "y". That string is resolved against every root.
        Path relativePath = ROOT_PATH.resolve(dir, true);
        String relativePathString = relativePath.relativeTo(ROOT_PATH).toString();
        boolean found = false;
        // The linked set drops names that appear under several roots and keeps them in first-seen
        // order.
        LinkedHashSet result = new LinkedHashSet();
        Iterator iterator = ((List) roots.getValue()).iterator();

        while (iterator.hasNext()) {
            Pair root = (Pair) iterator.next();
            FileSystem fileSystem = (FileSystem) root.getFirst();
            Path rootPath = (Path) root.getSecond();

            try {
                // A root without this directory throws an IOException, which is swallowed below,
                // so that root adds nothing and does not set found.
                Iterable children = fileSystem.list(rootPath.resolve(relativePathString));
                ArrayList accepted = new ArrayList();
                Iterator childIterator = children.iterator();

                while (childIterator.hasNext()) {
                    Object child = childIterator.next();
                    // Only children that ResourcePaths.keepPath passes are reported.
                    if (ResourcePaths.keepPath((Path) child)) {
                        accepted.add(child);
                    }
                }

                ArrayList mapped = new ArrayList(CollectionSizes.sizeOrDefault(accepted));
                Iterator acceptedIterator = accepted.iterator();

                while (acceptedIterator.hasNext()) {
                    Path child = (Path) acceptedIterator.next();
                    String rootString = rootPath.toString();
                    // Re-root the child below "/" using forward slashes
                    String childString = StringUtils.removePrefix(child.toString(), rootString).replace('\\', '/');
                    mapped.add(ROOT_PATH.resolve(childString));
                }

                CollectionsKt.addAll(result, mapped);
                // This is set even when a root lists an empty directory, so an existing empty
                // directory yields an empty list rather than a failure.
                found = true;
            } catch (IOException ignored) {
            }
        }

        // A not-found failure is reported only when no root could list the directory at all.
        if (found) {
            return CollectionsKt.toList(result);
        } else {
            Preconditions.failWith(dir, "file not found: ");
            return null;
        }
    }

    @Override
    public FileHandle openReadOnly(Path file) throws IOException {
        // Paths that keepPath rejects are reported as not found without consulting any root.
        if (ResourcePaths.keepPath(file)) {
            Path relativePath = ROOT_PATH.resolve(file, true);
            String relativePathString = relativePath.relativeTo(ROOT_PATH).toString();
            Iterator iterator = ((List) roots.getValue()).iterator();

            while (iterator.hasNext()) {
                Pair root = (Pair) iterator.next();
                FileSystem fileSystem = (FileSystem) root.getFirst();
                Path rootPath = (Path) root.getSecond();

                try {
                    // The first root that opens the file wins. Only FileNotFoundException moves on
                    // to the next root; any other IOException propagates to the caller.
                    return fileSystem.openReadOnly(rootPath.resolve(relativePathString));
                } catch (FileNotFoundException ignored) {
                }
            }

            Preconditions.failWith(file, "file not found: ");
            return null;
        } else {
            Preconditions.failWith(file, "file not found: ");
            return null;
        }
    }

    @Override
    public FileMetadata metadataOrNull(Path path) throws IOException {
        if (ResourcePaths.keepPath(path)) {
            Path relativePath = ROOT_PATH.resolve(path, true);
            String relativePathString = relativePath.relativeTo(ROOT_PATH).toString();
            Iterator iterator = ((List) roots.getValue()).iterator();

            while (iterator.hasNext()) {
                Pair root = (Pair) iterator.next();
                // This returns the first non-null metadata in root order. A filtered path, or a
                // path absent from every root, falls through to null.
                FileMetadata it = ((FileSystem) root.getFirst()).metadataOrNull(((Path) root.getSecond()).resolve(relativePathString));
                if (it != null) {
                    return it;
                }
            }
        }

        return null;
    }

    @Override
    public Source source(Path file) throws IOException {
        if (ResourcePaths.keepPath(file)) {
            // Unlike the other lookups, this one does not normalize, so ".." segments stay in the
            // resource name passed to the class loader.
            Path relativePath = ROOT_PATH.resolve(file, false);
            String relativePathString = relativePath.relativeTo(ROOT_PATH).toString();
            // The resource is looked up by its path relative to "/", with no leading slash,
            // directly on the class loader rather than through roots.
            InputStream stream = this.classLoader.getResourceAsStream(relativePathString);
            if (stream != null) {
                return Okio.source(stream);
            } else {
                Preconditions.failWith(file, "file not found: ");
                return null;
            }
        } else {
            Preconditions.failWith(file, "file not found: ");
            return null;
        }
    }

    @Override
    public Sink appendingSink(Path file, boolean mustExist) {
        try {
            // The IOException is thrown and caught here, then rethrown through sneakyThrow. That
            // lets a checked exception escape a method that declares no throws clause.
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void createDirectory(Path dir, boolean mustCreate) {
        try {
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void delete(Path file, boolean mustExist) {
        try {
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Sink sink(Path file, boolean mustCreate) {
        try {
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void atomicMove(Path source, Path target) {
        try {
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // okio's FileSystem declares these four as well; nothing called them here, so they were gone.
    // They answer as okio's resource file system does: paths resolve under "/", listOrNull is the
    // listing above or null, and writing is refused.
    @Override
    public Path canonicalize(Path path) {
        // Canonicalizing only normalizes the path under "/" and does not check that anything
        // exists there.
        return ROOT_PATH.resolve(path, true);
    }

    @Override
    public List listOrNull(Path dir) {
        try {
            return list(dir);
        } catch (IOException notListed) {
            // Only an IOException from list becomes null here; other exceptions still propagate.
            return null;
        }
    }

    @Override
    public FileHandle openReadWrite(Path file, boolean mustCreate, boolean mustExist) throws IOException {
        throw new IOException("resources are not writable");
    }

    @Override
    public void createSymlink(Path source, Path target) throws IOException {
        throw new IOException(this + " is read-only");
    }

    // Rethrows a checked exception from a method that does not declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }

    static {
        ROOT_PATH = Path.get("/");
    }

}
