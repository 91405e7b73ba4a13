package stubs.ui;

import android.view.inputmethod.InputConnection;

/**
 * Stand-in: unnamed.DeviceVendor's name for android.view.inputmethod.InputConnection (emoji2's
 * EmojiProcessor.handleDeleteSurroundingText); the members are the real interface's.
 */
public interface BatchEditConnection extends InputConnection {
}
