// Stand-in for Minecraft 1.21.11: the server's side of a player, with the permissions the server grants him.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    private PermissionSet permissions = permission -> false;

    public ServerPlayer(Level level, UUID uuid, String name, double x, double y, double z) {
        super(level, uuid, name, x, y, z);
    }

    public PermissionSet permissions() {
        return permissions;
    }

    // What the server's operator list grants; a player it doesn't name has no permissions
    public void setPermissions(PermissionSet permissions) {
        this.permissions = permissions;
    }
}
