/*
 * Shows a scrollable list of dialogue configurations, one row per container, and lets the selected
 * row's name be edited in place. The list keeps the caller's container list and rebuilds its rows
 * from it in refreshList. A left click selects a row and, unless it is a double click, ends
 * renaming on it. While the selected row is renaming, typed characters are appended to its
 * container's name, Backspace removes the last one and Enter ends editing.
 */
package de.milevik.dynamicdialogues.client.gui.widget;

import de.milevik.dynamicdialogues.core.DialogueDataContainer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.lwjgl.glfw.GLFW;

public class DialogueConfSelectionList extends ObjectSelectionList<DialogueConfSelectionList.Entry> {
    public List<DialogueDataContainer> dialogueConfs = new ArrayList<>();
    
	public int posX;
	public int posY;
	public int listWidth;

    /**
     * The list height is bottom minus top, e.g. top 20 and bottom 120 give a 100-pixel list; rows
     * are built at once from the given containers.
     */
    public DialogueConfSelectionList(List<DialogueDataContainer> dialogueConfs, Minecraft pMinecraft, int listWidth, int top, int bottom, int pItemHeight) {
        super(pMinecraft, listWidth, bottom - top, top, pItemHeight);
        this.dialogueConfs = dialogueConfs;
        this.listWidth = listWidth;
        refreshList();
    }
    
    /**
     * Drops all rows and creates a fresh Entry per container, so the renaming and current-dialogue
     * flags of old rows are not carried over; call this after the container list changes.
     */
    public void refreshList() {
    	this.clearEntries();
    	
    	for(var dialogueConf : dialogueConfs) {
    		Entry entry = new Entry(dialogueConf);
    		this.addEntry(entry);
    	}
    }

    @Override
    public int getRowLeft() {
        return super.getRowLeft();
    }

    /**
     * Reports focus unconditionally rather than depending on the screen's focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Rows span the full width given to the constructor.
     */
    @Override
    public int getRowWidth() {
        return this.listWidth;
    }

    @Override
    protected int scrollBarX() {
        // Moves the scroll bar 14 pixels left of its default position.
        return super.scrollBarX() - 14;
    }

    /**
     * Left empty so no list background is drawn.
     */
    @Override
    protected void renderListBackground(GuiGraphics guiGraphics) {
    }

    public class Entry extends ObjectSelectionList.Entry<Entry> {
        /**
         * Held by reference, so renaming writes straight into this container's name.
         */
        public final DialogueDataContainer dialogueConf;
        private long lastClickTime;
        public boolean isRenamingTitle = false;
        /**
         * When true the row's name is drawn underlined.
         */
        public boolean isCurrentDialogue = false;

        public Entry(DialogueDataContainer pDialogue) {
            this.dialogueConf = pDialogue;
            this.lastClickTime = System.currentTimeMillis();
        }

        @Override
        public Component getNarration() {
            return Component.translatable("narrator.select", this.dialogueConf.name);
        }
        
        @Override
        public void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, boolean isHovering, float partialTick) {
        	
        	String name = dialogueConf.name;
        	
        	// While hovered and not renaming, the name is shortened with a trailing "..."; during
        	// renaming the full text is drawn.
        	if(!isRenamingTitle && isHovering) {
        		name = StringUtils.abbreviate(name, "...", this.getContentWidth() - 12);
        	}
        	
            int x = this.getContentX();
            int y = this.getContentY();
            int color = 0xffffffff;
            
            if(isCurrentDialogue) {
                guiGraphics.drawString(DialogueConfSelectionList.this.minecraft.font, Component.literal(name).withStyle(ChatFormatting.UNDERLINE), x, y, color, true);
            }else {
                guiGraphics.drawString(DialogueConfSelectionList.this.minecraft.font, name, x, y, color, true);
            }
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
            if (event.button() == 0) {
                this.select();
                // After select the selected entry is this row, so a single click ends any rename
                // on it while a double click leaves the flag as it is.
                if (!isDoubleClick) {
                	DialogueConfSelectionList.this.getSelected().isRenamingTitle = false;
                }
                
                this.lastClickTime = System.currentTimeMillis();
                return true;
            } else {
                return false;
            }
        }

        private void select() {
            DialogueConfSelectionList.this.setSelected(this);
        }
        
    }
    
    @Override
    public boolean keyPressed(KeyEvent event) {
    	// With nothing selected no key is handled.
    	if(this.getSelected() == null) {return false;}
    	
    	if(this.getSelected().isRenamingTitle) {
        	if(event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) {
        		this.getSelected().isRenamingTitle = false;
        		return true;
        	}else if(event.key() == GLFW.GLFW_KEY_BACKSPACE) {
        		// Backspace trims one character, leaves an empty name untouched, and still passes
        		// the key on to the superclass.
        		String title = this.getSelected().dialogueConf.name;
        		if(title.length() > 0) {
        			title = title.substring(0, title.length() - 1);
        			this.getSelected().dialogueConf.name = title;
        		}
        	}
        	// Keys other than Enter also reach the default list handling.
        	return super.keyPressed(event);
    	}
    	// Without an active rename no key is consumed.
    	return false;
    }
    
    @Override
    public boolean charTyped(CharacterEvent event) {
    	if(this.getSelected() == null) {return false;}
    	
    	if(this.getSelected().isRenamingTitle) {
    		// Appends only allowed chat characters, and only while the current name renders
    		// narrower than 94 pixels, so the last accepted character can push it slightly past
    		// that width.
    		if(StringUtil.isAllowedChatCharacter(event.codepoint()) && this.minecraft.font.width(this.getSelected().dialogueConf.name) < 94) {
        		this.getSelected().dialogueConf.name = this.getSelected().dialogueConf.name + Character.toString(event.codepoint());
        	}
    		// Every character is consumed while renaming, even rejected ones.
    		return true;
    	}
    	return false;
    }
    
}
