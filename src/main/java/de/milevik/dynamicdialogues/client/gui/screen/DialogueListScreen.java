/*
 * Lets the player pick a stored dialogue configuration for an entity, open it in the editor, or
 * delete it. The constructor asks the server for the configurations. The row widget is built from
 * the shared static dialogueConfs list, and tick rebuilds it whenever that list's size stops
 * matching the row count. Select stamps the configuration with entityId, syncs it and opens the
 * editor. Delete asks for confirmation, then requests removal and a fresh list.
 */
package de.milevik.dynamicdialogues.client.gui.screen;

import de.milevik.dynamicdialogues.client.gui.widget.DialogueConfSelectionList;
import de.milevik.dynamicdialogues.common.events.CommonEvents;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;
import de.milevik.dynamicdialogues.core.networking.packet.C2SDeleteDialogueConf;
import de.milevik.dynamicdialogues.core.networking.packet.C2SGetDialogueConfs;
import de.milevik.dynamicdialogues.core.networking.packet.C2SSyncDialogue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class DialogueListScreen extends Screen{

	private static final Identifier BACKGROUND_LOCATION = Identifier.parse("dynamicdialogues:textures/gui/dialogue_conf_list_menu.png");
	private static final int TEXTURE_WIDTH = 142;
	private static final int TEXTURE_HEIGHT = 186;
	
	/**
	 * Static, so every instance reads the same list; init hands it to the row widget.
	 */
	public static List<DialogueDataContainer> dialogueConfs = new ArrayList<>();
	
	@Nullable
	final Screen lastScreen;
	UUID entityId;
	
	Button selectButton;
	Button abortButton;
	Button deleteButton;
	
	DialogueConfSelectionList dialogueConfList;
	
	public DialogueListScreen(@Nullable Screen lastScreen, UUID entityId) {
		super(Component.literal("dialogue_list_screen"));
		this.lastScreen = lastScreen;
		this.entityId = entityId;
		
		ClientPacketDistributor.sendToServer(new C2SGetDialogueConfs());
		
	}

	@Override
	public void tick() {
		// Only sizes are compared, so replacing one entry by another without changing the count
		// does not trigger a rebuild.
		if(dialogueConfs.size() != dialogueConfList.children().size()) {
			dialogueConfList.refreshList();
		}
	}

	@Override
	protected void init() {
		
		int width = 120;
		
		dialogueConfList = new DialogueConfSelectionList(dialogueConfs, minecraft, width, this.height - 226, this.height - 92, 12);
    	// Centres the 120-pixel list: with a screen width of 400 it spans x 140 to 260.
    	dialogueConfList.setX(this.width / 2 - 60);
    	this.addRenderableWidget(dialogueConfList);
    	
		dialogueConfList.refreshList();    	
    	
    	selectButton = addRenderableWidget(Button.builder(Component.literal("Select"), button -> {
    		if(dialogueConfList.getSelected() != null) {
    			DialogueDataContainer dialogueData = dialogueConfList.getSelected().dialogueConf;
    			// The entity id is written into the selected configuration object itself, before
    			// it is synced and passed to the editor.
    			dialogueData.entityId = entityId;
    			ClientPacketDistributor.sendToServer(new C2SSyncDialogue(dialogueData));
    			minecraft.setScreen(new DialogueEditorScreen(dialogueData));
    		}
    	}).bounds(this.width / 2 + 10, this.height - 81, 50, 18).build());
    	
    	abortButton = addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> {
    		minecraft.setScreen(lastScreen);
    	})
    	.bounds(this.width / 2 - 60, this.height - 81, 50, 18).build());
    	
    	deleteButton = addRenderableWidget(Button.builder(Component.literal("Delete"), button -> {
    		if(dialogueConfList.getSelected() != null) {
    			// The selection is read again inside the callback, at the moment the player
    			// confirms.
    			minecraft.pushGuiLayer(new ActionConfirmationScreen(confirmButton -> {
    				DialogueDataContainer dialogueData = dialogueConfList.getSelected().dialogueConf;
    				ClientPacketDistributor.sendToServer(new C2SDeleteDialogueConf(dialogueData.name));
    				// Requesting the list again lets tick rebuild the rows once the returned
    				// list's size differs.
    				ClientPacketDistributor.sendToServer(new C2SGetDialogueConfs());
    			}));
    		}
    	}).bounds(this.width - 50, 0, 50, 18).build());
    	
    	// Flags the row whose name equals the entry stored in CommonEvents.register for this
    	// entity.
    	for(var entry : dialogueConfList.children()) {
    		if(entry.dialogueConf.name.equals(CommonEvents.register.get(entityId))) {
    			entry.isCurrentDialogue = true;
    		}
    	}
    	
	}
	
	@Override
	public void render(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
		this.renderBackground(guiGraphics, pMouseX, pMouseY, pPartialTick);
		
		super.render(guiGraphics, pMouseX, pMouseY, pPartialTick);
	}
	
	@Override
	public void renderBackground(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
		int left_offset = (this.width - TEXTURE_WIDTH) / 2;
		// Places the texture 50 pixels above the bottom edge: with a height of 300 its top is at
		// 300 - 186 - 50 = 64.
		int top_offset = this.height - TEXTURE_HEIGHT;
		
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, left_offset, top_offset - 50, 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT, 256, 256);
	}
	
	@Override
	public void onClose() {
		// With no previous screen this is setScreen(null), which closes the GUI.
		this.minecraft.setScreen(this.lastScreen);
	}
}
