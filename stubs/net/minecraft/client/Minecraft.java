// Stand-in for Minecraft 1.21.11 with NeoForge: the one client, with its player, its screen and the layers under it.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    // The scaled size of a 1280x720 window at GUI scale 3
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Font font = new Font();
    public final Options options = new Options();
    public Player player;
    public Screen screen;
    // Stands for the system clipboard
    public String clipboard = "";
    private final Deque<Screen> guiLayers = new ArrayDeque<>();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public void setScreen(Screen screen) {
        guiLayers.clear();
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void pushGuiLayer(Screen screen) {
        if (this.screen == null) {
            setScreen(screen);
            return;
        }
        guiLayers.push(this.screen);
        this.screen = screen;
        screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void popGuiLayer() {
        if (guiLayers.isEmpty()) {
            setScreen(null);
            return;
        }
        screen = guiLayers.pop();
    }

    // The open screens, the lowest layer first and the screen that takes input last
    public List<Screen> getOpenScreens() {
        List<Screen> screens = new ArrayList<>();
        guiLayers.descendingIterator().forEachRemaining(screens::add);
        if (screen != null) screens.add(screen);
        return screens;
    }

    // Renders the layers with the mouse away, then the screen, as NeoForge does each frame
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (Screen open : getOpenScreens()) {
            boolean top = open == screen;
            open.render(guiGraphics, top ? mouseX : Integer.MAX_VALUE, top ? mouseY : Integer.MAX_VALUE, 0);
        }
    }
}
