/*
 * An overlay pushed from the editor with actions on the edited configuration, reading and changing
 * the editor's fields directly. Changing the configuration saves the editor's current page, then
 * opens the create-or-select screen with the editor as its parent. Deleting player data and
 * detaching both go through a confirmation overlay first. Detaching removes the entity's entry
 * from CommonEvents.register, asks the server to detach the dialogue, and closes all screens.
 */
package de.milevik.dynamicdialogues.client.gui.screen;

import de.milevik.dynamicdialogues.common.events.CommonEvents;
import de.milevik.dynamicdialogues.core.networking.packet.C2SDetachDialogue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class DialogueEditorSettingsScreen extends Screen { 
    private static final Identifier BACKGROUND_LOCATION = Identifier.parse("dynamicdialogues:textures/gui/settings_overlay.png");
    private static final int TEXTURE_WIDTH = 169;
    private static final int TEXTURE_HEIGHT = 123;

    /**
     * The editor this overlays; its selected dialogue, page, text field and container are read and
     * written here.
     */
    DialogueEditorScreen editorScreen;

    Button doneButton;
    Button deletePlayerDataButton;
    Button changeConfigurationButton;
    Button detachDialogueButton;

    public DialogueEditorSettingsScreen(DialogueEditorScreen editorScreen) {
        super(Component.literal("dialogue_editor_settings"));
        this.editorScreen = editorScreen;
    }

    @Override
    protected void init() {
        doneButton = addRenderableWidget(Button.builder(Component.literal("Done"), button -> {
            // Only pops this layer, returning to the editor with its state intact.
            minecraft.popGuiLayer();
        }).bounds(this.width / 2 - 23, this.height / 2 + 35, 46, 20).build()); 

        changeConfigurationButton = addRenderableWidget(Button.builder(Component.literal("Change Configuration"), button -> {
            // Saves the editor's current page text before leaving; the editor becomes lastScreen,
            // so Cancel on the create screen returns to it.
            editorScreen.selectedDialogue.pages.get(editorScreen.page).text = editorScreen.textField.getText();
            minecraft.setScreen(new CreateDialogueScreen(editorScreen, editorScreen.dialogueData.entityId));
        }).bounds(this.width / 2 - 78, this.height / 2 - 36, 155, 20).build()); 

        deletePlayerDataButton = addRenderableWidget(Button.builder(Component.literal("Delete PlayerData"), button -> {
            minecraft.pushGuiLayer(new ActionConfirmationScreen(confirmButton -> {
                // Clears player data only in the client-side container; it reaches the server only
                // if the editor later closes through onClose, which copies playerData into the
                // sync packet.
                editorScreen.dialogueData.clearPlayerData();
            }));
        }).bounds(this.width / 2 - 78, this.height / 2 - 13, 155, 20).build()); 

        detachDialogueButton = addRenderableWidget(Button.builder(Component.literal("Detach Dialogue"), button -> {
            minecraft.pushGuiLayer(new ActionConfirmationScreen(confirmButton -> {
                CommonEvents.register.remove(editorScreen.dialogueData.entityId);
                // The local register entry is removed and the server is told in the same step,
                // then every screen closes.
                ClientPacketDistributor.sendToServer(new C2SDetachDialogue(editorScreen.dialogueData.entityId));
                minecraft.setScreen(null);
            }));
        }).bounds(this.width / 2 - 78, this.height / 2 + 10, 155, 20).build()); 
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int offsetLeft = (this.width - TEXTURE_WIDTH) / 2; // Center the background horizontally
        int offsetTop = this.height - TEXTURE_HEIGHT;

        // Bottom-aligned, then raised by 70 px. Example: with height 240 the top edge lands at 240
        // - 123 - 70 = 47.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, offsetLeft, offsetTop - 70, 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT, 256, 256);

    }

}
