package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionListUtils extends SequenceUtilsBase {
    /**
     * An empty sequence gives EmptyList.EMPTY and a single item gives a singleton list. Only two
     * or more items build a new ArrayList.
     */
    public static List toList(final ItemSequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.EMPTY;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return BaseUtils.singletonList(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        do {
            arrayList.add(it.next());
        } while (it.hasNext());
        return arrayList;
    }
}
