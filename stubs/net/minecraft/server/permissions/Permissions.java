// Stand-in for Minecraft 1.21.11: the command permissions.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permission COMMANDS_MODERATOR = new Permission(1);
}
