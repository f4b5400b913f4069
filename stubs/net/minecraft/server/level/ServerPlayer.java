// Stand-in for Minecraft 1.21.11: the server's side of a player.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public ServerPlayer(Level level, UUID uuid, String name, double x, double y, double z) {
        super(level, uuid, name, x, y, z);
    }
}
