package stubs.ui;

import com.google.gson.internal.ObjectConstructor;

/**
 * Stand-in: unnamed.DeviceVendor's name for gson's ObjectConstructor (the default collection
 * constructors of ConstructorConstructor); construct() is the real interface's member.
 */
public interface InstanceFactory extends ObjectConstructor<Object> {
}
