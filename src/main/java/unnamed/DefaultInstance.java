/*
 * Holds one shared DefaultInstance, created when the class initializes.
 */
package unnamed;

import stubs.lib.BaseObject;

public final class DefaultInstance extends BaseObject {

    public static final DefaultInstance INSTANCE = new DefaultInstance();

}
