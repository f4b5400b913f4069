// Stand-in for Minecraft 1.21.11: the key of a registry entry.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
}
