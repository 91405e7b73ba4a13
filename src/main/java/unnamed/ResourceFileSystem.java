package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Read-only FileSystem rooted at "/". Listing, opening and metadata search every entry of roots,
 * while source() reads from the class loader. Every write operation throws IOException.
 */
public final class ResourceFileSystem extends FileSystem {
    public final ClassLoader classLoader;
    public final FileSystem fileSystem;
    public final LazyValue roots;
    public static final FilePath ROOT_PATH;

    public ResourceFileSystem(ClassLoader classLoader) {
        super();
        this.classLoader = classLoader;
        FileSystem systemFileSystem = FileSystem.SYSTEM;
        this.fileSystem = systemFileSystem;
        LazyInitializer initializer = new LazyInitializer(4, this);
        this.roots = new LazyValue(initializer);
    }

    @Override
    public List list(FilePath dir) {
        // Strip the root from the absolute path so the rest can be resolved under each root; e.g.
        // "/img/a.png" becomes "img/a.png".
        FilePath relativePath = PathResolver.resolve(ROOT_PATH, dir, true);
        String relativePathString = relativePath.relativeTo(ROOT_PATH).bytes.utf8();
        boolean found = false;
        // Children of the same directory under several roots are merged: the first root seen fixes
        // the order, and duplicates are dropped.
        LinkedHashSet result = new LinkedHashSet();
        Iterator iterator = ((List) roots.getValue()).iterator();

        while (iterator.hasNext()) {
            DraftSnapshot draftSnapshot = (DraftSnapshot) iterator.next();
            FileSystem fileSystem = (FileSystem) draftSnapshot.fileSystem;
            FilePath rootPath = (FilePath) draftSnapshot.root;

            try {
                // Lets the IOException below be caught although list() does not declare it
                if (false) {
                    throw (IOException) null;
                }
                // A root that lacks the directory throws here and is skipped. The listing fails
                // only if no root could list it.
                Iterable children = fileSystem.list(rootPath.resolve(relativePathString));
                ArrayList accepted = new ArrayList();
                Iterator childIterator = children.iterator();

                while (childIterator.hasNext()) {
                    Object child = childIterator.next();
                    // Only children that BigRoleTemplate.accepts passes are reported.
                    if (BigRoleTemplate.accepts((FilePath) child)) {
                        accepted.add(child);
                    }
                }

                ArrayList mapped = new ArrayList(CollectionSizes.sizeOrDefault(accepted));
                Iterator acceptedIterator = accepted.iterator();

                while (acceptedIterator.hasNext()) {
                    FilePath child = (FilePath) acceptedIterator.next();
                    // E.g. root "/r" and child "/r/img/a.png" leave "/img/a.png", which is then
                    // resolved under "/".
                    String rootString = rootPath.bytes.utf8();
                    // Re-root the child below "/" using forward slashes
                    String childString = StringUtils.removePrefix(child.bytes.utf8(), rootString).replace('\\', '/');
                    mapped.add(ROOT_PATH.resolve(childString));
                }

                IterableUtils.addAllTo(mapped, result);
                found = true;
            } catch (IOException ignored) {
            }
        }

        if (found) {
            return CollectionUtils.toList(result);
        } else {
            Preconditions.failWith(dir, "file not found: ");
            return null;
        }
    }

    @Override
    public FileHandle openReadOnly(FilePath file) {
        if (BigRoleTemplate.accepts(file)) {
            FilePath relativePath = PathResolver.resolve(ROOT_PATH, file, true);
            String relativePathString = relativePath.relativeTo(ROOT_PATH).bytes.utf8();
            // Roots are tried in list order, and the first one holding the file wins.
            Iterator iterator = ((List) roots.getValue()).iterator();

            while (iterator.hasNext()) {
                DraftSnapshot draftSnapshot = (DraftSnapshot) iterator.next();
                FileSystem fileSystem = (FileSystem) draftSnapshot.fileSystem;
                FilePath rootPath = (FilePath) draftSnapshot.root;

                try {
                    // Lets the FileNotFoundException below be caught although openReadOnly() does not declare it
                    if (false) {
                        throw (FileNotFoundException) null;
                    }
                    // A root that lacks the file throws FileNotFoundException, and the next root
                    // is tried.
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
    public FileMetadata metadataOrNull(FilePath path) {
        // Rejected or absent paths yield null here instead of an error.
        if (BigRoleTemplate.accepts(path)) {
            FilePath relativePath = PathResolver.resolve(ROOT_PATH, path, true);
            String relativePathString = relativePath.relativeTo(ROOT_PATH).bytes.utf8();
            Iterator iterator = ((List) roots.getValue()).iterator();

            while (iterator.hasNext()) {
                DraftSnapshot draftSnapshot = (DraftSnapshot) iterator.next();
                FileMetadata it = ((FileSystem) draftSnapshot.fileSystem).metadataOrNull(((FilePath) draftSnapshot.root).resolve(relativePathString));
                if (it != null) {
                    return it;
                }
            }
        }

        return null;
    }

    @Override
    public Source source(FilePath file) {
        if (BigRoleTemplate.accepts(file)) {
            // Unlike the other lookups, this passes false to the resolver and asks the class
            // loader directly, using a name with no leading slash.
            FilePath relativePath = PathResolver.resolve(ROOT_PATH, file, false);
            String relativePathString = relativePath.relativeTo(ROOT_PATH).bytes.utf8();
            InputStream stream = this.classLoader.getResourceAsStream(relativePathString);
            if (stream != null) {
                return SourceFactory.fromInputStream(stream);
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
    public Sink appendingSink(FilePath file) {
        // Always fails, so callers see the IOException even though the signature does not declare
        // it.
        try {
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void createDirectory(FilePath dir) {
        try {
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void delete(FilePath file) {
        try {
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Sink sink(FilePath file) {
        try {
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void move(FilePath source, FilePath target) {
        try {
            throw new IOException(this + " is read-only");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception from a method that does not declare it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        String separator = FilePath.SEPARATOR;
        ROOT_PATH = BigRoleTemplate.toPath("/");
    }

}
