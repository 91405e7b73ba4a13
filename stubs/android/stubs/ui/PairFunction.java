package stubs.ui;

import kotlin.jvm.functions.Function2;

/**
 * Stand-in: unnamed.ErrorFormat's name for kotlin's Function2 (kotlinx.coroutines' ThreadContext
 * fold lambdas); invoke is the real interface's member.
 */
public interface PairFunction extends Function2<Object, Object, Object> {
}
