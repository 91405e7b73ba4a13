/*
 * Empty abstract subclass of Assertions that adds no members of its own.
 */
package unnamed;

import stubs.lib.Assertions;

public abstract class BaseIntrinsics extends Assertions {
}
