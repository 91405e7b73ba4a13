package stubs.lib;

/**
 * Stand-in: retrofit2.ParameterHandler (package-private in retrofit), as its iterable and array
 * handlers (unnamed.IterableOrArrayWriter) extend it: write one value to the request.
 */
public abstract class ValueWriter {
    public abstract void write(WriteTarget target, Object value);
}
