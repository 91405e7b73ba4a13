package stubs.ui;

/**
 * Stand-in: unnamed.DeviceVendor's name for gson's LinkedTreeMap, the default map of its copy of
 * gson's constructor lambdas (the app's gson never reaches that copy); only the constructor.
 */
public final class OrderedTreeMap {
    public OrderedTreeMap(boolean allowNullValues) {
    }
}
