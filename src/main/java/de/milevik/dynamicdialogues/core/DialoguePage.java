/*
 * One page of dialogue text, sent as a single UTF string; whitespace-only text counts as empty.
 */
package de.milevik.dynamicdialogues.core;

import net.minecraft.network.FriendlyByteBuf;

public class DialoguePage {
    public String text = "";

    public boolean isEmpty() {
        return text.isBlank();
    }

    public void serialize(FriendlyByteBuf buf) {
        buf.writeUtf(text);
    }

    public void deserialize(FriendlyByteBuf buf) {
        text = buf.readUtf();
    }
}
