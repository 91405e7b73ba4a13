package unnamed;

public abstract class ExtensionRegistryLoader {
  public static final Class extensionRegistryClass;

  static {
    Class klass = null;
    try {
      klass =
          Class.forName(
              "com.google.crypto.tink.shaded.protobuf.ExtensionRegistry");
    } catch (ClassNotFoundException e) {
      // the class may be missing from the classpath
    }
    // null when the class is not on the classpath, so users must check for null before using it.
    extensionRegistryClass = klass;
  }
}
