// Stand-in for Minecraft 1.21.11: a chat component.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;

public interface Component extends FormattedText {
    List<ChatFormatting> getFormats();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    // No language is loaded: a translatable component shows its key
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key);
    }
}
