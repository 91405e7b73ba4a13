package stubs.lib.emoji2;

import androidx.emoji2.text.EmojiCompat;

import java.lang.reflect.Field;

/**
 * Stand-in: the metadata loader of an emoji2 config, which unnamed.ThreadTask (default kind) loads
 * through; emoji2 keeps it package-private (its getter is protected), so it is read by reflection.
 */
public final class EmojiConfigs {
    private EmojiConfigs() {
    }

    public static EmojiCompat.MetadataRepoLoader loaderOf(EmojiCompat.Config config) throws ReflectiveOperationException {
        Field field = EmojiCompat.Config.class.getDeclaredField("mMetadataLoader");
        field.setAccessible(true);
        return (EmojiCompat.MetadataRepoLoader) field.get(config);
    }
}
