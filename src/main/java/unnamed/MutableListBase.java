/*
 * Abstract random-access list base that adds abstract removeAt and replaceAt methods, each taking
 * only an index.
 */
package unnamed;

import java.util.RandomAccess;

import stubs.lib.AbstractDoubleList;
import stubs.lib.DoubleListApi;

public abstract class MutableListBase extends AbstractDoubleList implements RandomAccess, DoubleListApi {
    public abstract void removeAt(int index);

    public abstract void replaceAt(int index);
}
