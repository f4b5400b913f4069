// Stand-in for Minecraft 1.21.11: which characters chat accepts.
package net.minecraft.util;

public final class StringUtil {
    public static boolean isAllowedChatCharacter(int codepoint) {
        return codepoint != 167 && codepoint >= 32 && codepoint != 127;
    }
}
