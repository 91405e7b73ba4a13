/*
 * Single-method interface whose getValue hands back a value typed only as Object.
 */
package unnamed;

public interface ValueProvider {
    Object getValue();
}
