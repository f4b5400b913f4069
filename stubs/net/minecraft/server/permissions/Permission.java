// Stand-in for Minecraft 1.21.11: a permission, reduced to the level that grants it.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
