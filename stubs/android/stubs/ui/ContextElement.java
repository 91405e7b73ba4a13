package stubs.ui;

/**
 * Stand-in: unnamed.ErrorFormat's name for CoroutineContext.Element in its copy of kotlinx.coroutines'
 * internal ThreadContext folds (the app never runs them); no member is used.
 */
public interface ContextElement {
}
