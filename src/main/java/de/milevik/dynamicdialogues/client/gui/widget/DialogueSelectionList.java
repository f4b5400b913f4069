/*
 * Shows a scrollable list of dialogues whose rows are edited in place. Each row wraps a Dialogue
 * object directly, so toggling visibility or renaming changes that object and therefore the
 * caller's list. refreshList rebuilds all rows from that list. A double-click puts the selected
 * row into rename mode; the list's keyPressed and charTyped then edit that row's title until Enter
 * is pressed.
 */
package de.milevik.dynamicdialogues.client.gui.widget;

import de.milevik.dynamicdialogues.core.Dialogue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.lwjgl.glfw.GLFW;

public class DialogueSelectionList extends ObjectSelectionList<DialogueSelectionList.Entry> {
    public List<Dialogue> dialogues = new ArrayList<>();
    
	public int posX;
	public int posY;
	public int listWidth;

    public DialogueSelectionList(List<Dialogue> dialogues, Minecraft pMinecraft, int listWidth, int top, int bottom, int pItemHeight) {
        // The height is bottom - top: top 40 and bottom 200 give a 160-pixel list.
        super(pMinecraft, listWidth, bottom - top, top, pItemHeight);
        this.dialogues = dialogues;
        this.listWidth = listWidth;
        refreshList();
    }
    
    public void refreshList() {
    	this.clearEntries();
    	
    	for(var dialogue : dialogues) {
    		Entry entry = new Entry(dialogue);
    		this.addEntry(entry);
    	}
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public int getRowWidth() {
        // Leaves 12 pixels of the list width unused by rows: a 120-pixel list gives 108-pixel
        // rows.
        return this.listWidth - 12;
    }

    @Override
    protected int scrollBarX() {
        // Moves the scroll bar 8 pixels left of its default position.
        return super.scrollBarX() - 8;
    }

    public class Entry extends ObjectSelectionList.Entry<Entry> {
		/**
		 * Rebuilt on every frame in renderContent; mouseClicked reads the hover state that the
		 * button's latest render set.
		 */
		private Button hideButton;
        public final Dialogue dialogue;
        private long lastClickTime;
        public boolean isRenamingTitle = false;

        public Entry(Dialogue pDialogue) {
            this.dialogue = pDialogue;
            this.lastClickTime = System.currentTimeMillis();
        }

        @Override
        public Component getNarration() {
            return Component.translatable("narrator.select", this.dialogue.title);
        }
        
        @Override
        public void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, boolean isHovering, float partialTick) {
        	
        	String name = dialogue.title;
        	
        	if(!isRenamingTitle && isHovering) {
        		name = StringUtils.abbreviate(name, "...", this.getContentWidth() - 12);
        	}
        	
            int x = this.getContentX();
            int y = this.getContentY();
            // Hidden dialogues are drawn dark gray, visible ones opaque white.
            int color = !dialogue.isHidden ? 0xffffffff : Color.DARK_GRAY.getRGB();
            
            if(isRenamingTitle) {
                // While renaming, the title is drawn in italics with a trailing underscore as a
                // cursor.
                guiGraphics.drawString(DialogueSelectionList.this.minecraft.font, Component.literal(name + "_").withStyle(ChatFormatting.ITALIC), x, y, color, true);
            }else {
                guiGraphics.drawString(DialogueSelectionList.this.minecraft.font, name, x, y, color, true);
            }
            
            
            this.hideButton = Button.builder(Component.literal("\ud83d\udc41"), button -> {
            	dialogue.isHidden = !dialogue.isHidden;
            	
            }).bounds(this.getContentWidth() - 8, y - 2, 14, 12).build();
            
            if(this.dialogue.isHidden) {
            	// The eye label given to the builder is always replaced here by "O", struck
            	// through when the dialogue is hidden.
            	this.hideButton.setMessage(Component.literal("O").withStyle(ChatFormatting.STRIKETHROUGH));
            }else {
            	this.hideButton.setMessage(Component.literal("O"));
            }
            
            // The toggle only shows while the row is hovered and not being renamed.
            if(isHovering && !isRenamingTitle) {
            	this.hideButton.render(guiGraphics, mouseX, mouseY, partialTick);
            }
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
            if (event.button() == 0) {
            	
            	if(this.hideButton.isHoveredOrFocused()) {
            		// A click on the toggle is consumed here, so it neither selects the row nor
            		// changes its rename state.
            		this.hideButton.onPress(event);
            		return true;
            	}
            	
                this.select();

                if (isDoubleClick) {
                	this.isRenamingTitle = true;
                }else {
                	// After select() this is the same entry, so a single click ends renaming on
                	// the clicked row.
                	DialogueSelectionList.this.getSelected().isRenamingTitle = false;
                }
                
                this.lastClickTime = System.currentTimeMillis();
                
                return true;
            } else {
                return false;
            }
        }

        private void select() {
            DialogueSelectionList.this.setSelected(this);
        }
        
    }
    
    @Override
    public boolean keyPressed(KeyEvent event) {
    	
    	// With nothing selected, or outside rename mode, keys are not handled and the default list
    	// navigation is skipped.
    	if(this.getSelected() == null) {return false;}
    	
    	if(this.getSelected().isRenamingTitle) {
        	if(event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) {
        		this.getSelected().isRenamingTitle = false;
        		return true;
        	}else if(event.key() == GLFW.GLFW_KEY_BACKSPACE) {
        		String title = this.getSelected().dialogue.title;
        		// An empty title is left as it is, so Backspace on it does nothing.
        		if(title.length() > 0) {
        			title = title.substring(0, title.length() - 1);
        			this.getSelected().dialogue.title = title;
        		}
        	}
        	// Other keys still go to the default list handling while renaming.
        	return super.keyPressed(event);
    	}
    	return false;
    }
    
    @Override
    public boolean charTyped(CharacterEvent event) {
		
    	if(this.getSelected() == null) {return false;}
		
    	if(this.getSelected().isRenamingTitle) {
    		// The width is checked before appending, so a title may exceed 94 pixels by one
    		// character: at 92 pixels a 6-pixel character is accepted, making 98, and later
    		// characters are refused.
    		if(StringUtil.isAllowedChatCharacter(event.codepoint()) && this.minecraft.font.width(this.getSelected().dialogue.title) < 94) {
        		this.getSelected().dialogue.title = this.getSelected().dialogue.title + Character.toString(event.codepoint());
        	}
    		// Every typed character is consumed while renaming, even one that was refused.
    		return true;
    	}
    	return false;
    }

}
