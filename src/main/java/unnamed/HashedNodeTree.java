/*
 * Keeps a HashMap from key to LinkedEntry beside the base tree, so findNode is a single hash
 * lookup; putNode and removeNode update both structures to keep them in step.
 */
package unnamed;

import java.util.HashMap;

import stubs.lib.NodeTreeBase;

public final class HashedNodeTree extends NodeTreeBase {
    public final HashMap nodeMap = new HashMap();

    @Override
    public final LinkedEntry findNode(Object obj) {
        // Returns null for keys not in the index.
        return (LinkedEntry) this.nodeMap.get(obj);
    }

    @Override
    protected final LinkedEntry putNode(Object obj, Object value) {
        // Each inserted entry enters the index, so findNode sees it.
        LinkedEntry entry = super.putNode(obj, value);
        this.nodeMap.put(obj, entry);
        return entry;
    }

    @Override
    public final Object removeNode(Object obj) {
        Object objExtractByKey = super.removeNode(obj);
        this.nodeMap.remove(obj);
        return objExtractByKey;
    }
}
