/*
 * Lets a single format method serve wherever a Kotlin Function1 is expected: invoke forwards its
 * argument to format and returns the result unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument conversion whose behaviour the implementing instance picks (see Formatter). It is
 * a kotlin Function1 (raw: its results are of any type), so it serves as a transform (joinToString) too.
 */
public interface Mapper extends Function1 {
    Object format(Object value);

    @Override
    default Object invoke(Object value) {
        return format(value);
    }
}
