package stubs.ui;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in: unnamed.CallbackHandler's name for kotlin's Function1; invoke is the real interface's
 * member.
 */
public interface ObjectFunction extends Function1<Object, Object> {
}
