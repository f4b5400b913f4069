/*
 * Edits the dialogues of one DialogueDataContainer: a selection list at the top left picks a
 * dialogue, a text field at the bottom edits one page of it at a time, and buttons add, remove and
 * reorder dialogues, flip pages and set the order mode. The screen works directly on the
 * container's own dialogues list, so every change mutates that list in place. The current page's
 * text lives in the text field and is copied back into the page model when the page or the
 * selected dialogue changes, on close, and before the settings overlay opens the configuration
 * screen. Closing drops blank pages and sends a new container with the edited data to the server.
 */
package de.milevik.dynamicdialogues.client.gui.screen;

import de.milevik.dynamicdialogues.client.gui.widget.DialogueSelectionList;
import de.milevik.dynamicdialogues.client.gui.widget.TextField;
import de.milevik.dynamicdialogues.core.Dialogue;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;
import de.milevik.dynamicdialogues.core.DialoguePage;
import de.milevik.dynamicdialogues.core.ModUtils;
import de.milevik.dynamicdialogues.core.networking.packet.C2SSyncDialogue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class DialogueEditorScreen extends Screen { 
    private static final Identifier BACKGROUND_LOCATION = Identifier.parse("dynamicdialogues:textures/gui/talking_overlay.png");
    private static final int TEXTURE_WIDTH = 256;
    private static final int TEXTURE_HEIGHT = 67;

    private Button addDialogueButton;
    private Button removeDialogueButton;
    private Button moveUpButton;
    private Button moveDownButton;
    private Button deletePlayerDataButton;
    private CycleButton<DialogueDataContainer.DialogueOrder> orderModeButton;
    private Button nextPageButton;
    private Button prevPageButton;
    private Button doneButton;
    private Button cancelButton;
    private Button openCreateScreenButton;
    private Button settingsButton;

    /**
     * Resolved from the container's UUID only for its display name; when null the name is drawn
     * empty and the name plate keeps its default width.
     */
    Entity entity = null;
    int frameTick;
    String currentText = "";
    DialogueDataContainer dialogueData;
    List<Dialogue> dialogues = new ArrayList<>();
    /**
     * The dialogue whose page is shown in the text field; tick switches it when the list's
     * selection points elsewhere.
     */
    Dialogue selectedDialogue;
    /**
     * Zero-based index into selectedDialogue.pages, displayed as page + 1 and kept at 99 or below
     * by the next-page button.
     */
    int page = 0;
    int dialogueIndex = 0;
    TextField textField;

    private DialogueSelectionList dialogueSelectionList;

    public DialogueEditorScreen(DialogueDataContainer dialogueData) {
        super(Component.literal("dialogue_editor_screen"));
        entity = ModUtils.getEntityByUUID(dialogueData.entityId, Minecraft.getInstance().player);
        // A container without dialogue gets a single empty Dialogue, so dialogues.get(0) below has
        // an element.
        if (!dialogueData.hasDialogue()) {
            dialogueData.dialogues.clear();
            dialogueData.dialogues.add(new Dialogue());
        }
        // Aliases the container's list rather than copying it, so edits here change the container
        // directly.
        this.dialogues = dialogueData.dialogues;
        this.dialogueData = dialogueData;
        this.selectedDialogue = dialogues.get(0);
    }

    @Override
    public void tick() {

        // Drops focus from a button after it was clicked, so it does not keep keyboard focus.
        if (getFocused() instanceof Button) {
            setFocused(null);
        }
        if (textField != null) {
            textField.tick();
        }
        frameTick++;

        // The outgoing dialogue's current page is saved from the text field before switching;
        // without that step typed text would be lost. The new dialogue always opens on page 0.
        if (dialogueSelectionList.getSelected() != null && selectedDialogue != dialogueSelectionList.getSelected().dialogue) {
            selectedDialogue.pages.get(page).text = textField.text;
            selectedDialogue = dialogueSelectionList.getSelected().dialogue;
            page = 0;
            textField.text = selectedDialogue.pages.get(page).text;
            textField.setCursorToEnd();
        }
        // Reassigned each tick so the list always points at this screen's dialogues list.
        dialogueSelectionList.dialogues = dialogues;
    }

    @Override
    protected void init() {
        addDialogueButton = addRenderableWidget(Button.builder(Component.literal("+"), button -> {
            dialogues.add(new Dialogue());
            dialogueSelectionList.refreshList();
        }).bounds(0, 100, 14, 12).build());

        removeDialogueButton = addRenderableWidget(Button.builder(Component.literal("-"), button -> {
            // Removal is deferred until the confirmation overlay's Confirm button is pressed.
            minecraft.pushGuiLayer(new ActionConfirmationScreen((confirmButton) -> {
                dialogues.remove(selectedDialogue);
                dialogueSelectionList.refreshList();
            }));
        }).bounds(14, 100, 14, 12).build());

        moveDownButton = addRenderableWidget(Button.builder(Component.literal("↓"), button -> {
            // Swaps the selected dialogue with the next one by rotating a two-element sublist.
            // Example: index 1 in a list of 3 gives target 2, and 3 <= 3 holds, so elements 1 and
            // 2 swap; the last element gives target 3, 4 > 3, and nothing moves.
            int sourceIndex = dialogues.indexOf(selectedDialogue);
            int targetIndex = sourceIndex + 1;
            if (targetIndex >= sourceIndex && targetIndex + 1 <= dialogues.size()) {
                Collections.rotate(dialogues.subList(sourceIndex, targetIndex + 1), -1);
            }
            dialogueSelectionList.refreshList();
        }).bounds(100, 12, 14, 12).build());

        moveUpButton = addRenderableWidget(Button.builder(Component.literal("↑"), button -> {
            // Example: index 1 gives target 0, and rotating sublist [0, 2) by 1 swaps elements 0
            // and 1; the first element gives target -1 and nothing moves.
            int sourceIndex = dialogues.indexOf(selectedDialogue);
            int targetIndex = sourceIndex - 1;
            if (targetIndex < sourceIndex && targetIndex >= 0) {
                Collections.rotate(dialogues.subList(targetIndex, sourceIndex + 1), 1);
            }
            dialogueSelectionList.refreshList();
        }).bounds(100, 0, 14, 12).build());

        // Starts at the container's current order and writes each choice straight back into
        // dialogueData.order.
        orderModeButton = addRenderableWidget(CycleButton.builder(DialogueDataContainer.DialogueOrder::getDisplayName, dialogueData.order)
        .withValues(DialogueDataContainer.DialogueOrder.values()).displayOnlyValue()
        .create(28, 100, 72, 12, Component.literal("Order"), (button, state) -> {
            dialogueData.order = state;
        }));

        // Saves the text, then creates pages lazily: on the last page an empty page is appended
        // before moving. Example: one page and page 0 gives a second page and page 1. From page 99
        // the page stays put, so at most 100 pages are reachable.
        nextPageButton = addRenderableWidget(Button.builder(Component.literal(">"), button -> {
            selectedDialogue.pages.get(page).text = textField.getText();
            if (page < 99) {
                if (page == selectedDialogue.pages.size()-1) {
                    selectedDialogue.pages.add(new DialoguePage());
                }
                page++;
            }
            textField.text = selectedDialogue.pages.get(page).text;
            textField.setCursorToEnd();
        }).bounds(this.width / 2 + 4, 4, 12, 12).build());

        // Stops at page 0; pages are never removed here, blank ones are dropped in onClose.
        prevPageButton = addRenderableWidget(Button.builder(Component.literal("<"), button -> {
            selectedDialogue.pages.get(page).text = textField.getText();
            if (page > 0) {
                page--;
            }
            textField.text = selectedDialogue.pages.get(page).text;
            textField.setCursorToEnd();
        }).bounds(this.width / 2 - 19, 4, 12, 12).build());

        // Goes through onClose, which saves the page and syncs to the server.
        doneButton = addRenderableWidget(Button.builder(Component.literal("✓"), button -> {
            onClose();
        }).bounds(this.width - 60, 4, 16, 16).build());

        // Closes without sending anything, but changes already made to the shared dialogues list
        // remain in the client's container.
        cancelButton = addRenderableWidget(Button.builder(Component.literal("❌"), button -> {
            minecraft.setScreen(null);
        }).bounds(this.width - 40, 4, 16, 16).build());

        settingsButton = addRenderableWidget(Button.builder(Component.literal("⚙"), button -> {
            // Pushed as a layer, so this screen and its state stay underneath.
            minecraft.pushGuiLayer(new DialogueEditorSettingsScreen(this));
        }).bounds(this.width - 20, 4, 16, 16).build());

        int width = 100;
        int height = 100;
        dialogueSelectionList = new DialogueSelectionList(dialogues, minecraft, width, 0, height, 12);
        addRenderableWidget(dialogueSelectionList);
        dialogueSelectionList.refreshList();
        // Preselects the first entry; when that entry's dialogue differs from selectedDialogue,
        // the next tick saves the current page and switches to it.
        if (!dialogueSelectionList.children().isEmpty()) {
            dialogueSelectionList.setSelected(dialogueSelectionList.children().get(0));
        }

        // Placed at the same centered, bottom-aligned origin as the background texture.
        textField = addRenderableWidget(new TextField(
        this.font, (this.width - TEXTURE_WIDTH) / 2, this.height - TEXTURE_HEIGHT, 246, 60));
        textField.setFocused(false);

        // init also runs again on resize, and page is kept, so the same page is reloaded.
        textField.text = selectedDialogue.pages.get(page).text;
        textField.setCursorToEnd();
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        int offsetLeft = (this.width - TEXTURE_WIDTH) / 2;
        int offsetTop = this.height - TEXTURE_HEIGHT;
        Component displayName = Component.literal("");
        if (entity != null) {
            displayName = entity.getDisplayName();
        }
        guiGraphics.drawString(this.font, displayName, offsetLeft + 12, offsetTop - 6, 0xFF000000, false);
        guiGraphics.drawCenteredString(this.font, String.valueOf(page + 1), this.width / 2 - 1, 6, 0xFFFFFFFF);
        guiGraphics.drawString(this.font, dialogueData.name, this.width - 145, 6, 0xFFFFFFFF);
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int offsetLeft = (this.width - TEXTURE_WIDTH) / 2; // Center the background horizontally
        int offsetTop = this.height - TEXTURE_HEIGHT;

        // Draw the main background
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, offsetLeft, offsetTop, 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT, 256, 256);

        // Get the string width of the entity name to adjust the background dynamically
        int nameFieldWidth = 41;
        if (entity != null) {
            // The plate is the name's width plus 8 px, default 41 without an entity, and capped at
            // 99 so it never reaches the right end cap at u = 99. Example: a 60 px name gives 68.
            nameFieldWidth = font.width(entity.getDisplayName()) + 8;
        }
        nameFieldWidth = Math.min(99, nameFieldWidth); // Avoid overflowing

        // Draw the left part of the name field background
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, offsetLeft + 7, offsetTop - 10, 0, 69, nameFieldWidth, 17, 256, 256);

        // Draw the right part of the name field background
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, offsetLeft + nameFieldWidth + 7, offsetTop - 10, 99, 69, 3, 17, 256, 256);
    }

    public boolean isPauseScreen() { 
        return false; 
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        // Any click ends title renaming in the selected entry and unfocuses the text field before
        // the normal click handling runs.
        if (dialogueSelectionList.getSelected() != null) {
            dialogueSelectionList.getSelected().isRenamingTitle = false;
        }
        textField.setFocus(false);
        return super.mouseClicked(event, isDoubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Every key goes to the text field first, then to the normal screen handling, whose result
        // is returned.
        textField.keyPressed(event);
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        // Only characters no focused child has consumed reach the text field and the list; the
        // event is always reported as handled.
        if (super.charTyped(event)) return true;
        textField.charTyped(event);
        dialogueSelectionList.charTyped(event);
        return true;
    }

    @Override
    public void onClose() {
        // Saves the open page before blank pages are filtered out below.
        selectedDialogue.pages.get(page).text = textField.getText();
        minecraft.setScreen(null);
        for (Dialogue dialogue : dialogues) {
            // After a removal i is stepped back so the page shifted into slot i is checked too.
            // Example: pages "a", "", "", "b" lose both blank pages and keep "a", "b".
            for (int i = 0; i < dialogue.pages.size(); i++) {
                if (dialogue.pages.get(i).text.isBlank()) {
                    dialogue.pages.remove(i);
                    i--;
                }
            }
        }
        // The new container carries the same entity id, name, order and playerData, and the
        // dialogues list by reference.
        DialogueDataContainer dialogueData = new DialogueDataContainer(this.dialogueData.entityId);
        dialogueData.name = this.dialogueData.name;
        dialogueData.dialogues = this.dialogues;
        dialogueData.order = this.dialogueData.order;
        dialogueData.playerData = this.dialogueData.playerData;
        ClientPacketDistributor.sendToServer(new C2SSyncDialogue(dialogueData));
    }
}
