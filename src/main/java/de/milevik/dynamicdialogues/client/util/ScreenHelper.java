/*
 * Client-side helpers that replace the game's current screen with one of the dialogue screens.
 * Each one fetches the Minecraft client singleton and passes its arguments straight to the new
 * screen's constructor.
 */
package de.milevik.dynamicdialogues.client.util;

import de.milevik.dynamicdialogues.client.gui.screen.CreateDialogueScreen;
import de.milevik.dynamicdialogues.client.gui.screen.DialogueEditorScreen;
import de.milevik.dynamicdialogues.client.gui.screen.DialogueScreen;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public class ScreenHelper {
    public static void openDialogueScreen(Entity entity, DialogueDataContainer dialogueData) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new DialogueScreen(entity, dialogueData));
    }

    public static void openDialogueEditorScreen(DialogueDataContainer dialogueData) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(new DialogueEditorScreen(dialogueData));
    }

    public static void openCreateDialogueScreen(UUID uuid) {
        Minecraft mc = Minecraft.getInstance();
        // The first constructor argument is passed as null, so the create screen gets only the
        // UUID.
        mc.setScreen(new CreateDialogueScreen(null, uuid));
    }
}
