package stubs.lib;

/**
 * Stand-in: the private journal-warning flag of coil's DiskLruCache (internal to coil), which its
 * journal error lambda (unnamed.TypedLambda, default kind) sets.
 */
public class ChainOwner {
    public boolean loggedWarning;
}
