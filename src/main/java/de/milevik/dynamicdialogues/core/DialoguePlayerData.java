/*
 * Tracks one player's progress through an entity's dialogue: the indices of entries already shown
 * and the last shown index, where -1 means none yet. It is written to the network as the set
 * followed by the int and read back in that same order.
 */
package de.milevik.dynamicdialogues.core;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.FriendlyByteBuf;

public class DialoguePlayerData {
    public Set<Integer> completedDialogues = new HashSet<>();
    public int lastDialogue = -1;

    public void serialize(FriendlyByteBuf buf) {
        buf.writeCollection(completedDialogues, (buffer, key) -> {
            buffer.writeInt(key);
        });

        buf.writeInt(lastDialogue);
    }

    public static DialoguePlayerData deserialize(FriendlyByteBuf buf) {
        DialoguePlayerData playerData = new DialoguePlayerData();
        Set<Integer> completedDialogues = buf.readCollection(HashSet::new, buffer -> {
            return buffer.readInt();
        });

        int lastDialogue = buf.readInt();

        playerData.completedDialogues = completedDialogues;
        playerData.lastDialogue = lastDialogue;
        return playerData;
    }
}
