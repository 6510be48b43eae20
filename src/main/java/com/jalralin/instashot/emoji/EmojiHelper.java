package com.jalralin.instashot.emoji;

/**
 * Emojis are kept as their code points in hex, joined by '-' (e.g. "1f44d" or "2764-fe0f");
 * this turns such a code into the text that shows the emoji.
 */
public final class EmojiHelper {
    private EmojiHelper() {
    }

    public static String toEmojiText(String code) {
        StringBuilder sb = new StringBuilder();
        for (String part : code.split("-")) {
            sb.appendCodePoint(Integer.parseInt(part, 16));
        }
        return sb.toString();
    }
}
