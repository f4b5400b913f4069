// Stand-in for Minecraft 1.21.11: a one-line text box; typing and backspace edit its end while it has the focus.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringUtil;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private static final int MAX_LENGTH = 32;

    private final Font font;
    private String value = "";
    private int textColor = 0xFFE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String value) {
        this.value = value.length() > MAX_LENGTH ? value.substring(0, MAX_LENGTH) : value;
    }

    public String getValue() {
        return value;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused()) return false;
        if (StringUtil.isAllowedChatCharacter(event.codepoint())) setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only Backspace at the end is handled; Minecraft's box also moves the cursor, deletes
        // forward, selects and pastes.
        if (!isFocused() || event.key() != GLFW.GLFW_KEY_BACKSPACE) return false;
        if (!value.isEmpty()) value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, textColor, true);
    }
}
