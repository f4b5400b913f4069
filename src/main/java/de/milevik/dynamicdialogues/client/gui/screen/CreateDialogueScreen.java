/*
 * Lets the player name a new dialogue configuration for an entity or switch to the list of
 * existing ones. On init it asks the server for the existing configurations, and the name check
 * compares the textbox against the static DialogueListScreen.dialogueConfs on every tick, every
 * frame and on Create, recoloring the text and drawing a warning on a match. Create refuses blank
 * or duplicate names, sends a new container holding the entity id and name to the server, then
 * opens the editor on that same container. Cancel and closing both return to the screen that
 * opened this one, which may be null.
 */
package de.milevik.dynamicdialogues.client.gui.screen;

import de.milevik.dynamicdialogues.core.DialogueDataContainer;
import de.milevik.dynamicdialogues.core.networking.packet.C2SGetDialogueConfs;
import de.milevik.dynamicdialogues.core.networking.packet.C2SSyncDialogue;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class CreateDialogueScreen extends Screen { 
    private static final Identifier BACKGROUND_LOCATION = Identifier.parse("dynamicdialogues:textures/gui/create_dialogue_configuration_menu.png");
    private static final int TEXTURE_WIDTH = 169;
    private static final int TEXTURE_HEIGHT = 68;

    @Nullable
    final Screen lastScreen;

    Button doneButton;
    Button abortButton;
    Button selectButton;

    EditBox textbox;

    /**
     * Copied into any container created here and passed on to the list screen.
     */
    UUID entityId;

    public CreateDialogueScreen(@Nullable Screen lastScreen, UUID entityId) {
        super(Component.literal("create_dialogue_screen"));
        this.lastScreen = lastScreen;
        this.entityId = entityId;
    }

    @Override
    public void tick() {
        // Red while the typed name matches an existing configuration, light grey otherwise.
        if (isNameConflicting()) {
            textbox.setTextColor(0xFFFF4444);
        } else {
            textbox.setTextColor(0xFFE0E0E0);
        }
    }

    @Override
    protected void init() {
        textbox = addRenderableWidget(new EditBox(this.font, this.width / 2 - 79, this.height - 147, 150, 20, Component.literal("")));
        // The default name goes through the same conflict check as typed names.
        textbox.setValue("Untitled Dialogue");

        // Request the existing dialogue configurations to check for name conflicts
        ClientPacketDistributor.sendToServer(new C2SGetDialogueConfs());

        doneButton = addRenderableWidget(Button.builder(Component.literal("Create"), button -> {
            // isBlank rejects both empty and whitespace-only names; the click then does nothing.
            if (textbox.getValue().isBlank()) return;
            if (isNameConflicting()) return;
            DialogueDataContainer dialogueConf = new DialogueDataContainer(entityId);
            dialogueConf.name = textbox.getValue();
            ClientPacketDistributor.sendToServer(new C2SSyncDialogue(dialogueConf));
            // The editor receives the same container object that was just sent, so it starts from
            // this name and entity id.
            minecraft.setScreen(new DialogueEditorScreen(dialogueConf));
        }).bounds(this.width / 2 + 14, this.height - 121, 64, 18).build()); 

        selectButton = addRenderableWidget(Button.builder(Component.literal("Select"), button -> {
            // This screen is passed as the parent so the list can lead back here.
            minecraft.setScreen(new DialogueListScreen(this, entityId));
        }).bounds(this.width / 2 + 40, this.height - 165, 38, 16).build()); 

        abortButton = addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> {
            // When lastScreen is null this closes the GUI entirely.
            minecraft.setScreen(lastScreen);
        }).bounds(this.width / 2 - 79, this.height - 121, 64, 18).build()); 
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        int offsetLeft = this.width / 2;

        guiGraphics.drawString(this.font, "Create new or select existing Dialogue Configuration", offsetLeft - 122, 6, 0xFFFFFFFF, false);
        guiGraphics.drawString(this.font, "Dialogue Name:", offsetLeft - 80, this.height - 161, 0xFF000000, false);
        if (isNameConflicting()) {
            // Drawn below the background, whose bottom edge is at height - 100.
            guiGraphics.drawString(this.font, Component.literal("A file with that name already exists").withStyle(ChatFormatting.ITALIC), offsetLeft - 88, this.height  - 91, 0xFFFF4444, false);
        }
        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int offsetLeft = (this.width - TEXTURE_WIDTH) / 2; // Center the background horizontally
        int offsetTop = this.height - TEXTURE_HEIGHT;

        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, offsetLeft, offsetTop - 100, 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT, 256, 256);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }

    /**
     * Uses exact, case-sensitive equals and scans every entry without stopping early; an empty
     * list means no conflict. Example: with configurations "Intro" and "Shop", typing "Shop"
     * returns true, while "shop" returns false.
     */
    private boolean isNameConflicting() {
        boolean hasNameConflict = false;
        for (DialogueDataContainer dialogueData : DialogueListScreen.dialogueConfs) {
            if (dialogueData.name.equals(textbox.getValue())) {
                hasNameConflict = true;
            }
        }
        return hasNameConflict;
    }
}
