package stubs.ui;

/**
 * Stand-in: unnamed.CallbackHandler's name for kotlin's AbstractCollection, whose toString lambda
 * (kind 0) it holds; nothing constructs that kind, and no member is used.
 */
public abstract class ItemCollection {
}
