package unnamed;

/** A one-argument conversion whose behaviour the implementing instance picks (see Formatter). */
public interface Mapper {
    Object format(Object value);
}
