/*
 * Finds an entity by UUID among the entities within 15 blocks of the player's bounding box,
 * returning the last match found or null when none is nearby.
 */
package de.milevik.dynamicdialogues.core;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ModUtils {
    @Nullable
    public static Entity getEntityByUUID(UUID uuid, Player player) {
        Entity entity = null;
        for (Entity ent : player.level().getEntitiesOfClass(Entity.class, player.getBoundingBox().inflate(15D))) {
            if (ent.getUUID().equals(uuid)) entity = ent;
        }
        return entity;
    }
}
