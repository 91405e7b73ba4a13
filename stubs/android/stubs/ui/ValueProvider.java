package stubs.ui;

/**
 * Stand-in: the converter role (retrofit's BuiltInConverters, Converter.convert) that
 * unnamed.DeviceVendor declares under the name ValueProvider; its apply(Object) is that role.
 * unnamed.ValueProvider (getValue()) is another thing, which DeviceVendor does not implement.
 */
public interface ValueProvider {
    Object apply(Object value);
}
