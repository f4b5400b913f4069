// Stand-in for Minecraft 1.21.11: who runs a command, with his level, permissions and feedback.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.level.Level;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final Level level;
    private final PermissionSet permissions;
    private final Consumer<Component> feedback;

    public CommandSourceStack(ServerPlayer player, Level level, PermissionSet permissions, Consumer<Component> feedback) {
        this.player = player;
        this.level = level;
        this.permissions = permissions;
        this.feedback = feedback;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public Level getLevel() {
        return level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored; Minecraft also sends the message to operators and the log when
        // it is true.
        feedback.accept(message.get());
    }
}
