package unnamed;

/**
 * Adds no members. It only extends Assertions.
 */
public abstract class BaseIntrinsics extends Assertions {
}
