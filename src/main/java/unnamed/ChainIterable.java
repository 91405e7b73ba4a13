/*
 * Lazy Kotlin Sequence over either a CharSequence with a match function or a File. Each iterator()
 * call builds a fresh iterator over this object, so the sequence can be walked more than once.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

import stubs.lib.kotlin.DelimitedIterator;
import stubs.lib.kotlin.FileTreeIterator;

public final class ChainIterable implements Sequence {
    /**
     * Set to 0 by the text constructor and 1 by the file constructor; iterator() treats any
     * nonzero value as the file case.
     */
    public final int kind;
    // match function for text input, walk direction for a file
    public final Object order;
    public final Object source;

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new DelimitedIterator(this);
            default:
                return new FileTreeIterator(this);
        }
    }

    public ChainIterable(CharSequence input, Function2 match) {
        this.kind = 0;
        this.source = input;
        this.order = match;
    }

    public ChainIterable(File file) {
        this.kind = 1;
        this.source = file;
        this.order = Direction.BOTTOM_UP;
    }
}
