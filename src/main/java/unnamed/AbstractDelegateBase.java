/*
 * Abstract base that implements DelegateContract and adds no members of its own.
 */
package unnamed;

import stubs.lib.DelegateContract;

public abstract class AbstractDelegateBase implements DelegateContract {
}
