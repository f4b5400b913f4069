// Stand-in for Minecraft 1.21.11: where a widget narrates to; nothing narrates here.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
