package stubs.lib.kotlin;

import java.util.Iterator;
import java.util.NoSuchElementException;

import unnamed.ChainIterable;

/**
 * Stand-in: the iterator of kotlin.text.DelimitedRangesSequence (private to the stdlib), which
 * unnamed.ChainIterable (kind 0) returns. No public stdlib member takes the match function it
 * holds, and nothing in the project builds a kind-0 ChainIterable: this one yields no ranges.
 */
public final class DelimitedIterator implements Iterator<Object> {
    public DelimitedIterator(ChainIterable sequence) {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}
