/*
 * A multi-line text box for a Minecraft GUI, with the actual editing delegated to a
 * TextFieldHelper that reads and writes the text field. Each renderWidget call re-wraps the text
 * to the widget width, draws it and a blinking cursor, and caches the wrapped lines and the
 * cursor's line index. mouseClicked, keyPressed, changeLine and getLineCursorPos all work from
 * that cache, so cursor movement reflects the layout of the last rendered frame. tick advances the
 * counter that drives the cursor blink.
 */
package de.milevik.dynamicdialogues.client.gui.widget;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.font.TextFieldHelper;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

import org.apache.commons.lang3.StringUtils;
import org.lwjgl.glfw.GLFW;

public class TextField extends AbstractWidget implements Renderable {
    private Font font;
    private Minecraft minecraft;

    public String text = "";
    /**
     * Counts tick calls; renderWidget uses it to blink the cursor.
     */
    private int frameTick;
    /**
     * Wrapped lines from the last render, which the cursor-navigation helpers rely on.
     */
    private List<FormattedText> lines = new ArrayList<>();
    /**
     * Index of the cursor's line as computed in the last render.
     */
    private int lineIndex;
    /**
     * Cursor x offset from the last render, or -1 when the cursor was not drawn.
     */
    private int cursorOffsetX;
    TextFieldHelper textEdit;
    private boolean isEditable = true;

    public TextField(
            Font font,
            int x,
            int y,
            int width,
            int height) {
        super(x, y, width, height, Component.literal("TextField"));
        // The helper edits this widget's text through these getter and setter lambdas, and accepts
        // only edits that pass validateString.
        this.textEdit = new TextFieldHelper(() -> {
            return this.text;
        }, (text) -> {
            this.text = text;
        }, this::getClipboard, this::setClipboard, this::validateString);
        this.font = font;
        this.minecraft = Minecraft.getInstance();
        // Starts focused so it accepts typing as soon as it is shown.
        this.setFocused(true);
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public boolean isEditable() {
        return isEditable;
    }

    private void setClipboard(String contents) {
        if (this.minecraft != null) {
            TextFieldHelper.setClipboardContents(this.minecraft, contents);
        }
    }

    private String getClipboard() {
        // With no Minecraft instance, pasting inserts an empty string.
        return this.minecraft != null ? TextFieldHelper.getClipboardContents(this.minecraft) : "";
    }

    private boolean validateString(String text) {
        // Rejects any edit that would reach 600 characters or wrap to a height of 50 or more at
        // the widget width.
        return text.length() < 600 && this.font.wordWrapHeight(FormattedText.of(text), this.width) < 50;
    }

    public void setCursorToEnd() {
        this.textEdit.setCursorToEnd();
    }

    public void setCursorToStart() {
        this.textEdit.setCursorToStart();
    }

    public void setCursorPos(int pos) {
        // Positions beyond the end of the text are ignored rather than clamped.
        if (pos <= this.text.length()) {
            this.textEdit.setCursorPos(pos, false);
        }
    }

    public int getCursorPos() {
        return this.textEdit.getCursorPos();
    }

    public List<FormattedText> getLines() {
        return this.lines;
    }

    private String getCurrentLine() {
        if (this.lineIndex < lines.size())
            return this.lines.get(this.lineIndex).getString();
        return "";
    }

    private String getLine(int line) {
        return line < lines.size() && line >= 0 ? this.lines.get(line).getString() : "";
    }

    /**
     * Joins the cached lines, turning soft wraps into hard breaks by adding a newline to every
     * line except the last unless it already has one; for example, lines "ab", "cd\n" and "ef"
     * give "ab\ncd\nef".
     */
    public String getLineAdjustedText() {
        String updatedText = "";
        int i = 0;
        for (FormattedText line : this.lines) {
            if (i >= this.lines.size() - 1) {
                updatedText = updatedText + line.getString();
            } else {
                updatedText = updatedText
                        + StringUtils.appendIfMissing(line.getString(), "\n");
            }
            i++;
        }
        return updatedText;
    }

    private void changeLine(int selectedLine, int xPos) {
        // Finds the character in the target line that lies under the pixel offset xPos.
        int characterIndex = this.font.getSplitter().plainIndexAtWidth(this.getLine(selectedLine), xPos, Style.EMPTY);
        // On any line except the last, landing at or past the end steps back one character, so the
        // cursor stays on that line and does not slip onto the next.
        if (characterIndex >= this.getLine(selectedLine).length() && selectedLine != this.lines.size() - 1) {
            characterIndex--;
        }
        String prevLine = this.getLine(selectedLine - 1);
        // On the last line, one character is added when the previous line is a non-empty soft wrap
        // without a newline.
        if (!StringUtils.endsWith(prevLine, "\n") && selectedLine == this.lines.size() - 1 && prevLine != "") {
            characterIndex++;
        }
        // Converts the in-line index to an absolute text position by adding the characters that
        // fit in each preceding line at full width.
        for (int i = 0; i <= selectedLine - 1; i++) {
            int index = this.font.getSplitter().plainIndexAtWidth(this.getLine(i), this.width, Style.EMPTY);
            characterIndex += index;
        }
        this.textEdit.setCursorPos(characterIndex, false);
    }

    /**
     * Gives the cursor's column within the cached current line by subtracting the lengths of all
     * earlier cached lines from the absolute cursor position.
     */
    private int getLineCursorPos() {
        int prevCharLength = 0;
        for (int i = 0; i < this.lineIndex; i++) {
            prevCharLength += this.getLine(i).length();
        }
        return this.textEdit.getCursorPos() - prevCharLength;
    }

    public void tick() {
        ++this.frameTick;
    }

    public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = this.getX();
        int y = this.getY();

        List<FormattedText> lines = Lists.newArrayList();
        
        // Wraps the text to the widget width, keeping each segment as a substring so newline
        // characters stay in the line strings.
        this.font.getSplitter().splitLines(this.getText(), this.width, Style.EMPTY, true,
                (style, start, end) -> {
                    String lineText = this.getText().substring(start, end);
                    lines.add(FormattedText.of(lineText, style));
                });

        for (FormattedText line : lines) {
            // Trailing newlines are removed before drawing so no glyph is drawn for them; rows are
            // 10 pixels apart, starting 10 below the top.
            String stripped = StringUtils.stripEnd(line.getString(), "\n");
            guiGraphics.drawString(this.font, stripped, x + 6 , y + 10, 0xFF000000, false);
            y += 10;
        }

        if (!this.isEditable())
            return;

        int length = 0;
        int lineIndex = 0;
        for (int i = 0; i < lines.size(); i++) {
            String lineText = lines.get(i).getString();
            length += lines.get(i).getString().length();
            if (this.textEdit.getCursorPos() >= length && lineIndex < lines.size() - 1) {
                lineIndex++;
            } else if (this.textEdit.getCursorPos() >= length && StringUtils.endsWith(lineText, "\n")) {
                lineIndex++;
            }
        }

        int lineOffsetX = -1;
        int cursorPos = this.getLineCursorPos();
        // The x offset is measured from the cached lines and line index of the previous frame.
        if (cursorPos >= 0 && cursorPos < this.getCurrentLine().length()) {
            lineOffsetX = this.font.width(this.getCurrentLine().substring(0, cursorPos)) + 6;
        }
        if (this.textEdit.getCursorPos() == this.text.length()) {
            lineOffsetX = this.font.width(this.getCurrentLine()) + 6;
        }
        // If the cursor changed lines since the last frame, the stale offset is not used and the
        // cursor is hidden for this frame.
        if (this.lineIndex != lineIndex) {
            lineOffsetX = -1;
        }

        if (this.isFocused()) {
            int cursorOffsetTop = this.getY() + 10;
            int wordWrapHeight = this.font.wordWrapHeight(FormattedText.of(this.getText()), this.width);
            if (wordWrapHeight > 0)
                cursorOffsetTop = this.getY() + 10 + (lineIndex * 10);
            // Blinks in 6-tick phases: ticks 0 to 5 show the underscore, ticks 6 to 11 hide it.
            if (this.frameTick / 6 % 2 == 0 && lineOffsetX >= 0) {
                guiGraphics.drawString(this.font, "_", x + lineOffsetX, cursorOffsetTop , 0xFF000000, false);
            }
        }

        // Cache this frame's layout for the input handlers and for the next render.
        this.lineIndex = lineIndex;
        this.lines = lines;
        this.cursorOffsetX = lineOffsetX;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        this.setFocus(this.insideBounds((int) event.x(), (int) event.y()));
        if (this.isEditable() && this.isFocused()) {
            // Vertical click position relative to the first row. The thresholds 8, 18, 28 and 38
            // map it to rows 0 to 4; for example, a mouseY of 25 selects row 2.
            int mouseY = (int) event.y() - this.getY() - 10;
            int selectedLine = 0;
            if (mouseY > 8)
                selectedLine = 1;
            if (mouseY > 18)
                selectedLine = 2;
            if (mouseY > 28)
                selectedLine = 3;
            if (mouseY > 38)
                selectedLine = 4;
            this.changeLine(selectedLine, (int) (event.x() - this.getX() - 6));

            return false;
        }
        return false;
    }

    public boolean keyPressed(KeyEvent event) {
        if (this.isEditable() && this.isFocused()) {
            // The helper handles editing and selection keys first; Enter only inserts a newline
            // when the helper does not consume it.
            if (this.textEdit.keyPressed(event)) {
                return true;
            } else if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) {
                this.textEdit.insertText("\n");
                return true;
            } else {
                // Up and Down keep the cursor's pixel column and move it to the same x on the
                // adjacent row, limited to rows 0 to 4.
                if (event.key() == GLFW.GLFW_KEY_DOWN && this.lineIndex < 4) {
                    int cursorOffsetX = this.font.width(this.getCurrentLine().substring(0, this.getLineCursorPos()));
                    this.changeLine(this.lineIndex + 1, cursorOffsetX);

                }
                if (event.key() == GLFW.GLFW_KEY_UP && this.lineIndex > 0) {
                    int cursorOffsetX = this.font.width(this.getCurrentLine().substring(0, this.getLineCursorPos()));
                    this.changeLine(this.lineIndex - 1, cursorOffsetX);
                }
                return false;
            }
        } else
            return false;
    }

    public boolean charTyped(CharacterEvent event) {
        if (this.isEditable() && this.isFocused()) {
            return this.textEdit.charTyped(event);
        } else
            return false;
    }

    public void setFocus(boolean focused) {
        this.setFocused(focused);
    }

    private boolean insideBounds(int posX, int posY) {
        return posX >= this.getX() && posX < this.getX() + this.width && posY >= this.getY()
                && posY < this.getY() + this.height;
    }

    protected void updateWidgetNarration(NarrationElementOutput output) {
    }
}
