/*
 * Drains a Kotlin Sequence once into a List and picks the list by size: the shared empty list for
 * none, a singleton list for one element, and an ArrayList otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

import stubs.lib.SequenceUtilsBase;

public abstract class CollectionListUtils extends SequenceUtilsBase {
    public static List toList(final Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return CollectionsKt.emptyList();
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CollectionsKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        // The do-while runs at least once because hasNext was true just above; with three
        // elements, one is added before the loop and two inside it.
        do {
            arrayList.add(it.next());
        } while (it.hasNext());
        return arrayList;
    }
}
