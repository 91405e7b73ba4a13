package unnamed;

import java.io.File;
import java.util.Iterator;

public final class ChainIterable implements IterableSequence {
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

    public ChainIterable(CharSequence input, TwoArgFunction match) {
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
