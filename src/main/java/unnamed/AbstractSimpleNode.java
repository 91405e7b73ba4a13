/*
 * Abstract base fixing the NodeBase constructor arguments to null, null and zero.
 */
package unnamed;

import stubs.lib.NodeBase;
import stubs.lib.NodeContract;

public abstract class AbstractSimpleNode extends NodeBase implements NodeContract {
    protected AbstractSimpleNode() {
        super(null, null, 0);
    }
}
