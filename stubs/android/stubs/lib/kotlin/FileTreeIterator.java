package stubs.lib.kotlin;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;

import unnamed.ChainIterable;
import unnamed.Direction;

/**
 * Stand-in: kotlin.io.FileTreeWalk.FileTreeWalkIterator (private to the stdlib), built from the
 * file walk unnamed.ChainIterable holds (kind 1); it hands out the stdlib's own walk of that file in
 * that direction.
 */
public final class FileTreeIterator implements Iterator<File> {
    private final Iterator<File> walk;

    public FileTreeIterator(ChainIterable sequence) {
        walk = FilesKt.walk((File) sequence.source,
                FileWalkDirection.valueOf(((Direction) sequence.order).name())).iterator();
    }

    @Override
    public boolean hasNext() {
        return walk.hasNext();
    }

    @Override
    public File next() {
        return walk.next();
    }
}
