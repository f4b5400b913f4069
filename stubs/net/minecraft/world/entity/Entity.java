// Stand-in for Minecraft 1.21.11: an entity with a UUID, a name, a level and a box.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Entity {
    private final Level level;
    private final UUID uuid;
    private final String name;
    private final AABB boundingBox;

    public Entity(Level level, UUID uuid, String name, double x, double y, double z) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        // The box is fixed at 0.6 by 1.8 around the given feet position and never moves, unlike
        // Minecraft's.
        this.boundingBox = new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public UUID getUUID() {
        return uuid;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    public Level level() {
        return level;
    }

    public AABB getBoundingBox() {
        return boundingBox;
    }
}
