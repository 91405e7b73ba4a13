/*
 * Abstract base that passes 0 to its parent constructor and exposes a constant defaultValue of 0.
 */
package unnamed;

import stubs.lib.BaseAdapter;
import stubs.lib.MarkerInterface;

public abstract class BaseWithDefault extends BaseAdapter implements MarkerInterface {

    public static final int defaultValue;

    protected BaseWithDefault() {
        super(0);
    }

    static {
        defaultValue = 0;
    }

}
