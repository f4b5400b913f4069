// Stand-in for Minecraft 1.21.11: the text formats the mod uses.
package net.minecraft;

public enum ChatFormatting {
    UNDERLINE,
    STRIKETHROUGH,
    ITALIC
}
