/*
 * Abstract extension of ConstantsBase that adds one int constant with value 0.
 */
package unnamed;

import stubs.lib.ConstantsBase;

public abstract class ConstantsHolder extends ConstantsBase {
    public static final int DEFAULT_FLAG = 0;
}
