// Stand-in for Minecraft 1.21.11: a piece of text.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }

    static FormattedText of(String text, Style style) {
        return of(text);
    }
}
