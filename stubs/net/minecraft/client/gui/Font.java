// Stand-in for Minecraft 1.21.11: a font whose glyphs are all 6 pixels wide and 9 high.
package net.minecraft.client.gui;

import net.minecraft.client.StringSplitter;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class Font {
    public final int lineHeight = 9;
    private final StringSplitter splitter = new StringSplitter(6);

    public int width(String text) {
        return splitter.stringWidth(text);
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    // A trailing '\n' starts one more, empty line
    public int wordWrapHeight(FormattedText text, int maxWidth) {
        String string = text.getString();
        int[] lines = {string.endsWith("\n") ? 1 : 0};
        splitter.splitLines(string, maxWidth, Style.EMPTY, false, (style, start, end) -> lines[0]++);
        return lineHeight * lines[0];
    }

    public StringSplitter getSplitter() {
        return splitter;
    }
}
