package stubs.ui;

/**
 * Stand-in: the stdlib's superclass of kotlin's StringsJVM part (StringNumberConversionsJVM), which
 * unnamed.StringFunctionsKt, a copy of that part, extends; no member is used.
 */
public abstract class IntParser {
}
