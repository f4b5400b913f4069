// Stand-in for Minecraft 1.21.11: the style of a piece of text; only the empty style is used.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {
    }
}
