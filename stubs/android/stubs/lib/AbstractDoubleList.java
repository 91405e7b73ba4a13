package stubs.lib;

/**
 * Stand-in: unidentified library base list (R8 residue; protobuf's package-private
 * AbstractProtobufList-like) of unnamed.DoubleList and unnamed.MutableListBase; its members are
 * unknown.
 */
public abstract class AbstractDoubleList {
}
