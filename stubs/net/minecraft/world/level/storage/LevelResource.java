// Stand-in for Minecraft 1.21.11: a folder or file inside the world folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
}
