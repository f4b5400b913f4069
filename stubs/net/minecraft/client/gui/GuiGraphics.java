// Stand-in for Minecraft 1.21.11: renders nothing; it records each text and texture that is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    public List<String> getDrawn() {
        return drawn;
    }

    public void drawString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x, y, color, true);
    }

    /**
     * dropShadow is ignored, so the record is the same either way, while Minecraft draws a shadow
     * under the text when it is true.
     */
    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawText(text, List.of(), x, y, color);
    }

    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawText(text.getString(), text.getFormats(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void blit(RenderPipeline pipeline, Identifier atlas, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean exists = GuiGraphics.class.getResource("/assets/" + atlas.namespace() + "/" + atlas.path()) != null;
        drawn.add(String.format("texture %s at %d,%d size %dx%d from %d,%d%s", atlas, x, y, width, height, (int) u, (int) v, exists ? "" : " (missing)"));
    }

    private void drawText(String text, List<ChatFormatting> formats, int x, int y, int color) {
        drawn.add(String.format("text \"%s\" at %d,%d colour #%08X%s", text, x, y, color, formats.isEmpty() ? "" : " " + formats));
    }
}
