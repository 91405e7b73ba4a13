package stubs.ui;

/**
 * Stand-in: an unidentified type, only a parameter of unnamed.CallbackHandler's kind-1 constructor;
 * no member is used.
 */
public final class Owner {
}
