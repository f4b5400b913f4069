/*
 * Shows a small "Are you sure?" overlay with Confirm and Cancel buttons, meant to be pushed as a
 * GUI layer over another screen. Both buttons pop that layer first, and only Confirm then runs the
 * callback given to the constructor, so the caller decides what a confirmed action does. The
 * background, text and buttons are placed from the horizontal center and the bottom edge of the
 * screen.
 */
package de.milevik.dynamicdialogues.client.gui.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ActionConfirmationScreen extends Screen { 
    private static final Identifier BACKGROUND_LOCATION = Identifier.parse("dynamicdialogues:textures/gui/confirmation_screen.png");
    private static final int TEXTURE_WIDTH = 169;
    private static final int TEXTURE_HEIGHT = 68;

    int response = 0;

    Button confirmButton;
    Button cancelButton;

    Button.OnPress onPress;

    public ActionConfirmationScreen(Button.OnPress onPress) {
        super(Component.literal("action_confirmation_screen"));
        this.onPress = onPress;
    }

    @Override
    protected void init() {
        // The overlay is popped before the callback runs, so the screen beneath is current again
        // when the callback sets or pushes a screen.
        confirmButton = addRenderableWidget(Button.builder(Component.literal("Confirm"), button -> {
            minecraft.popGuiLayer();
            onPress.onPress(button);
        }).bounds(this.width / 2 + 20, this.height - 126, 46, 20).build()); 

        // Cancel only closes the overlay and never invokes the callback.
        cancelButton = addRenderableWidget(Button.builder(Component.literal("Cancel"), button -> {
            minecraft.popGuiLayer();
            response = 0;
        }).bounds(this.width / 2 - 66, this.height - 126, 46, 20).build()); 
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        int offsetLeft = this.width / 2;

        // The background spans from height - 168 to height - 100, so this text sits 16 px below
        // its top edge and the buttons at height - 126 end 6 px above its bottom edge.
        guiGraphics.drawString(this.font, "Are you sure?", offsetLeft - 37, this.height - 152, 0xFF000000, false);

        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int offsetLeft = (this.width - TEXTURE_WIDTH) / 2; // Center the background horizontally
        int offsetTop = this.height - TEXTURE_HEIGHT;

        // The texture is drawn as if bottom-aligned, then raised by 100 px.
        guiGraphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_LOCATION, offsetLeft, offsetTop - 100, 0, 0, TEXTURE_WIDTH, TEXTURE_HEIGHT, 256, 256);
    }
}
