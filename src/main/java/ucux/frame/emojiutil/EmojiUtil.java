package ucux.frame.emojiutil;

import android.content.Context;

/** Emoji text for display; the emoji panel writes Unicode emoji, which show as they are. */
public class EmojiUtil {
    private static final EmojiUtil sInstance = new EmojiUtil();

    public static EmojiUtil instances() {
        return sInstance;
    }

    public CharSequence transferEmoji(Context context, String text) {
        return text;
    }
}
