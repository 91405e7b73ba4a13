/*
 * One-method callback that maps a TouchTarget to some result.
 */
package unnamed;

import stubs.lib.TouchTarget;

public interface TouchTargetHandler {

    Object apply(TouchTarget stackItem);

}
