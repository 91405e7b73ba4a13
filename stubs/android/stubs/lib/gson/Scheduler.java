package stubs.lib.gson;

import java.lang.reflect.Modifier;

/**
 * Stand-in: com.google.gson.internal.ConstructorConstructor.checkInstantiable (package-private in
 * gson), which unnamed.FactoryInstanceCreator calls: the reason a type cannot be instantiated, or
 * null.
 */
public final class Scheduler {
    public static String checkInstantiable(Class<?> type) {
        int modifiers = type.getModifiers();
        if (Modifier.isInterface(modifiers)) {
            return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for"
                    + " this type. Interface name: " + type.getName();
        }
        if (Modifier.isAbstract(modifiers)) {
            return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an"
                    + " InstanceCreator or a TypeAdapter for this type. Class name: " + type.getName();
        }
        return null;
    }
}
