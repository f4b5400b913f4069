// Stand-in for Minecraft 1.21.11: a list of entries in rows of itemHeight from its top; a click selects through the entry under the mouse.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractWidget {
    protected final Minecraft minecraft;
    protected final int itemHeight;
    private final List<E> children = new ArrayList<>();
    private E selected;

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(0, y, width, height, Component.literal(""));
        this.minecraft = minecraft;
        this.itemHeight = itemHeight;
    }

    public List<E> children() {
        return children;
    }

    protected int addEntry(E entry) {
        children.add(entry);
        return children.size() - 1;
    }

    protected void clearEntries() {
        children.clear();
        selected = null;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    public int getRowLeft() {
        return getX() + width / 2 - getRowWidth() / 2;
    }

    public int getRowWidth() {
        return 220;
    }

    protected int scrollBarX() {
        return getX() + width - 6;
    }

    protected void renderListBackground(GuiGraphics guiGraphics) {
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderListBackground(guiGraphics);
        E hovered = getEntryAtPosition(mouseX, mouseY);
        // Every entry is drawn with no clipping to the list's bounds, while Minecraft draws only
        // the rows in view inside a scissor area.
        for (E entry : children) {
            entry.renderContent(guiGraphics, mouseX, mouseY, entry == hovered, partialTick);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        E entry = getEntryAtPosition(event.x(), event.y());
        return entry != null && entry.mouseClicked(event, doubleClick);
    }

    private E getEntryAtPosition(double mouseX, double mouseY) {
        E found = null;
        for (int i = 0; i < children.size(); i++) {
            E entry = children.get(i);
            entry.x = getRowLeft();
            // Rows ignore scrolling, which Minecraft's list subtracts from each row's top.
            entry.y = getY() + i * itemHeight;
            entry.width = getRowWidth();
            if (isMouseOver(mouseX, mouseY) && mouseX >= entry.x && mouseX < entry.x + entry.width && mouseY >= entry.y && mouseY < entry.y + itemHeight)
                found = entry;
        }
        return found;
    }

    public abstract static class Entry<E extends Entry<E>> {
        int x;
        int y;
        int width;

        public abstract Component getNarration();

        public abstract void renderContent(GuiGraphics guiGraphics, int mouseX, int mouseY, boolean isHovering, float partialTick);

        public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
            return false;
        }

        public int getContentX() {
            return x;
        }

        public int getContentY() {
            return y;
        }

        public int getContentWidth() {
            return width;
        }
    }
}
