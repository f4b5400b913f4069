// Stand-in for Minecraft 1.21.11: measures and wraps text in glyphs of one width.
package net.minecraft.client;

import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final int glyphWidth;

    public StringSplitter(int glyphWidth) {
        this.glyphWidth = glyphWidth;
    }

    public int stringWidth(String text) {
        return text.codePointCount(0, text.length()) * glyphWidth;
    }

    // How many characters fit in the width
    public int plainIndexAtWidth(String text, int maxWidth, Style style) {
        return maxWidth < 0 ? 0 : Math.min(text.length(), maxWidth / glyphWidth);
    }

    // Wraps at '\n', else at the last space before the width is passed, else at the character that passes it
    public void splitLines(String text, int maxWidth, Style style, boolean withNewLines, LinePosConsumer linePos) {
        int start = 0;
        while (start < text.length()) {
            int split = -1;
            int lastSpace = -1;
            int width = 0;
            for (int i = start; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c == '\n') {
                    split = i;
                    break;
                }
                if (c == ' ') lastSpace = i;
                width += glyphWidth;
                if (i > start && width > maxWidth) {
                    split = lastSpace != -1 ? lastSpace : i;
                    break;
                }
            }
            if (split == -1) {
                linePos.accept(style, start, text.length());
                return;
            }
            char c = text.charAt(split);
            int next = c == '\n' || c == ' ' ? split + 1 : split;
            linePos.accept(style, start, withNewLines ? next : split);
            start = next;
        }
    }

    @FunctionalInterface
    public interface LinePosConsumer {
        void accept(Style style, int start, int end);
    }
}
