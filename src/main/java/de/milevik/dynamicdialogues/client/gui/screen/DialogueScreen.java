/*
 * Shows an entity's dialogue as a typewriter-style text box at the bottom of the screen. The
 * constructor picks the dialogue at lastDialogueIndex, falling back to the first one when out of
 * range, and keeps its pages. Each tick appends one character of the current page's wrapped text
 * to currentText. A left click or the inventory key calls skipText, which first reveals the whole
 * page, then moves to the next page, and closes the screen after the last one.
 */
package de.milevik.dynamicdialogues.client.gui.screen;

import com.google.common.collect.Lists;

import de.milevik.dynamicdialogues.core.Dialogue;
import de.milevik.dynamicdialogues.core.DialogueDataContainer;
import de.milevik.dynamicdialogues.core.DialoguePage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

import org.apache.commons.lang3.StringUtils;

public class DialogueScreen extends Screen {

	private static final Identifier BACKGROUND_LOCATION = Identifier.parse("dynamicdialogues:textures/gui/talking_overlay.png");
	private static final int TEXTURE_WIDTH = 256;
	private static final int TEXTURE_HEIGHT = 67;
	
	Entity entity = null;
	List<DialoguePage> dialoguePages = new ArrayList<>();
	int pageIndex;
	
	String currentText = "";
	int charIndex;
	
	public DialogueScreen(Entity entity, DialogueDataContainer dialogueData) {
		super(Component.literal("dialogue_screen"));
		pageIndex = 0;
		
		int dialogueIndex = dialogueData.lastDialogueIndex;
		
		// The dialogues list must not be empty, since index 0 is then read unconditionally; the
		// chosen dialogue also needs at least one page for tick.
		if(dialogueIndex >= dialogueData.dialogues.size() || dialogueIndex < 0) {
			dialogueIndex = 0;
		}
		
		dialoguePages = dialogueData.dialogues.get(dialogueIndex).pages;
		
		this.entity = entity;
	}

	@Override
	protected void init() {
	}
	
	/**
	 * Rerolls until it lands on a dialogue that has pages; an empty list makes nextInt throw.
	 */
	private List<DialoguePage> getRandomDialogue(List<Dialogue> dialogues){
		Random rand = new Random();
		
		int randomIndex = rand.nextInt(dialogues.size());
		
		if(dialogues.get(randomIndex).pages.isEmpty()) {
			return getRandomDialogue(dialogues);
		}
		
		return dialogues.get(randomIndex).pages;
	}

	@Override
	public void tick() {
		// The text is wrapped again every tick, so charIndex always indexes the same wrapped
		// string that skipText uses, and currentText stays a prefix of it.
		char[] characters = getLineAdjustedText(dialoguePages.get(pageIndex).text).toCharArray();
		
		if(charIndex < characters.length) {
			String newChar = String.valueOf(characters[charIndex]);
			currentText += newChar;
			charIndex++;
		}
		
	}
	
	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		
		renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
		
		int left_offset = (this.width - TEXTURE_WIDTH) / 2;
		int top_offset = this.height - TEXTURE_HEIGHT;
		
		guiGraphics.drawString(font, entity.getDisplayName(), left_offset + 12, top_offset - 6, 0xff000000, false);
		
		// Each line is drawn 10 pixels below the previous one: three lines land at top_offset +
		// 10, + 20 and + 30.
		for(int i = 0; i < currentText.split("\n").length; i++) {
			String line = currentText.split("\n")[i];
			guiGraphics.drawString(font, line, left_offset + 6, top_offset + 10, 0xff000000, false);
			top_offset += 10;
		}
		
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
	}
	
	@Override
	public void renderBackground(GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTick) {		
		
		int left_offset = (this.width - TEXTURE_WIDTH) / 2;
		int top_offset = this.height - TEXTURE_HEIGHT;
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, left_offset, top_offset, 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT, 256, 256);
		
		// The name tab is the text width plus 8 pixels of padding, capped at 99: a 40-pixel name
		// gives 48, and the 3-pixel end cap is drawn right after it at left_offset + 55.
		int nameFieldWidth = font.width(entity.getDisplayName()) + 8;
		nameFieldWidth = Math.min(99, nameFieldWidth);
		
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, left_offset + 7, top_offset - 10, 0, 69, nameFieldWidth, 17, 256, 256);
		guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, left_offset + 7 + nameFieldWidth, top_offset - 10, 99, 69, 3, 17, 256, 256);
	}
	
	@Override
	public boolean isPauseScreen() {
		return false;
	}
	
	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
		if(event.button() == 0) {
			skipText();
		}
		
		
		// The click still reaches the default handling after skipping.
		return super.mouseClicked(event, isDoubleClick);
	}
	
	@Override
	public boolean keyPressed(KeyEvent event) {
		
		if(this.minecraft.options.keyInventory.matches(event)) {
			skipText();
			// Consuming the inventory key stops it from reaching the default handling.
			return true;
		}
		
		return super.keyPressed(event);
	}
	
	public void skipText() {
		char[] characters = getLineAdjustedText(dialoguePages.get(pageIndex).text).toCharArray();
		
		// Clicking mid-page finishes the page instantly. Clicking on a finished page advances, or
		// closes the screen when it is the last page.
		if(charIndex < characters.length) {
			currentText = getLineAdjustedText(dialoguePages.get(pageIndex).text);
			charIndex = characters.length;
		}else {
			if(pageIndex < dialoguePages.size() - 1) {				
				pageIndex++;
				charIndex = 0;
				currentText = "";
			}else {
				this.minecraft.setScreen(null);
			}
		}
	}

	
	private String getLineAdjustedText(String text) {
		String updatedText = "";
		
		// Wraps lines at 246 pixels, inside the 256-pixel box.
		int lineWidth = 246;
		
		List<FormattedText> lines = Lists.newArrayList();
		
		this.font.getSplitter().splitLines(text, lineWidth, Style.EMPTY, true, (style, start, end) -> {
			String lineText = text.substring(start, end);
			// Every wrapped segment ends with exactly one newline, so "Hello world" short enough
			// for one line becomes "Hello world\n", and render can split on newlines.
			lineText = StringUtils.appendIfMissing(lineText, "\n");
			lines.add(FormattedText.of(lineText, style));
		});
		
		for(FormattedText line : lines) {
			updatedText += line.getString();
		}
		
		return updatedText;
	}
	
}
