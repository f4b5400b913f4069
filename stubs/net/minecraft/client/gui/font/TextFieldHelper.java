// Stand-in for Minecraft 1.21.11: edits a string at a cursor, inserting only what the validator allows; it has no selection, so nothing is copied.
package net.minecraft.client.gui.font;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.util.StringUtil;

import org.lwjgl.glfw.GLFW;

public class TextFieldHelper {
    private final Supplier<String> getMessage;
    private final Consumer<String> setMessage;
    private final Supplier<String> getClipboard;
    private final Predicate<String> validator;
    private int cursorPos;

    public TextFieldHelper(Supplier<String> getMessage, Consumer<String> setMessage, Supplier<String> getClipboard, Consumer<String> setClipboard, Predicate<String> validator) {
        this.getMessage = getMessage;
        this.setMessage = setMessage;
        this.getClipboard = getClipboard;
        this.validator = validator;
        setCursorToEnd();
    }

    public static String getClipboardContents(Minecraft minecraft) {
        return minecraft.clipboard;
    }

    public static void setClipboardContents(Minecraft minecraft, String contents) {
        minecraft.clipboard = contents;
    }

    public boolean charTyped(CharacterEvent event) {
        if (StringUtil.isAllowedChatCharacter(event.codepoint())) insertText(Character.toString(event.codepoint()));
        return true;
    }

    public void insertText(String text) {
        String message = getMessage.get();
        cursorPos = Math.max(0, Math.min(cursorPos, message.length()));
        String inserted = new StringBuilder(message).insert(cursorPos, text).toString();
        if (validator.test(inserted)) {
            setMessage.accept(inserted);
            cursorPos += text.length();
        }
    }

    /**
     * Of the shortcuts only Ctrl+V is handled; Minecraft also selects all, copies and cuts, moves
     * by word with Control and extends a selection with Shift.
     */
    public boolean keyPressed(KeyEvent event) {
        if (event.hasControlDown() && event.key() == GLFW.GLFW_KEY_V) {
            insertText(getClipboard.get());
            return true;
        }
        switch (event.key()) {
            case GLFW.GLFW_KEY_BACKSPACE -> removeCharsFromCursor(-1);
            case GLFW.GLFW_KEY_DELETE -> removeCharsFromCursor(1);
            case GLFW.GLFW_KEY_LEFT -> setCursorPos(cursorPos - 1, false);
            case GLFW.GLFW_KEY_RIGHT -> setCursorPos(cursorPos + 1, false);
            case GLFW.GLFW_KEY_HOME -> setCursorToStart();
            case GLFW.GLFW_KEY_END -> setCursorToEnd();
            default -> {
                return false;
            }
        }
        return true;
    }

    private void removeCharsFromCursor(int amount) {
        String message = getMessage.get();
        int from = Math.max(0, Math.min(cursorPos, cursorPos + amount));
        int to = Math.min(message.length(), Math.max(cursorPos, cursorPos + amount));
        if (from >= to) return;
        setMessage.accept(message.substring(0, from) + message.substring(to));
        cursorPos = from;
    }

    public void setCursorToStart() {
        cursorPos = 0;
    }

    public void setCursorToEnd() {
        cursorPos = getMessage.get().length();
    }

    /**
     * keepSelection is ignored, as there is no selection; Minecraft collapses the selection onto
     * the cursor when it is false.
     */
    public void setCursorPos(int pos, boolean keepSelection) {
        cursorPos = Math.max(0, Math.min(pos, getMessage.get().length()));
    }

    public int getCursorPos() {
        return cursorPos;
    }
}
