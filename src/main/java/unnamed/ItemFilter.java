/*
 * Single-method test applied to a MenuItemImpl, returning true when the item passes.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuItemImpl;

public interface ItemFilter {
    boolean accept(MenuItemImpl item);
}
