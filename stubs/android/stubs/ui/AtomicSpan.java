package stubs.ui;

/**
 * Stand-in: unnamed.DeviceVendor's name for emoji2's EmojiSpan, only the span type its copy of
 * EmojiProcessor.handleDeleteSurroundingText looks up (the app never calls it); no member is used.
 */
public abstract class AtomicSpan {
}
