// Stand-in for Minecraft 1.21.11: a mouse click at a position of the scaled screen.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
