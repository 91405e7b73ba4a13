package stubs.lib;

/**
 * Stand-in: kotlinx.coroutines.NodeList (internal to kotlinx.coroutines), the handler list type of
 * unnamed.EmptyState; no members are used.
 */
public class HandlerList {
}
