package unnamed;

/**
 * A popup whose content is a DropDownList.
 */
public interface Popup {
    void show();

    void dismiss();

    DropDownList getContentView();

    boolean isShowing();
}
