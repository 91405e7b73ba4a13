package unnamed;

/**
 * Returns true for each PopupMenuItem the caller should accept.
 */
public interface ItemFilter {
    boolean accept(PopupMenuItem item);
}
