/*
 * Abstract random-access list of doubles that adds a primitive addDouble method to
 * AbstractDoubleList.
 */
package unnamed;

import java.util.RandomAccess;

import stubs.lib.AbstractDoubleList;
import stubs.lib.DoubleListApi;

public abstract class DoubleList extends AbstractDoubleList implements RandomAccess, DoubleListApi {
    public abstract void addDouble(double value);
}
