/*
 * Registers the moderator-only dialogue command tree and handles its three branches. Set and
 * detach edit CommonEvents.register, a map from entity UUID to dialogue name, and save it through
 * CommonEvents.saveRegister right after each change. Editmode flips a per-player flag in
 * CommonEvents.editModeRegister without saving anything. Each handler reports success to the
 * sender and returns 0.
 */
package de.milevik.dynamicdialogues.common.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.milevik.dynamicdialogues.common.events.CommonEvents;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DialogueCommand {

    public DialogueCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Constructing an instance with the dispatcher is what registers the command. Set needs an
        // entity selector plus a single word or quoted string, while editmode takes no arguments.
        dispatcher.register(Commands.literal("dialogue")
                .requires(sender -> sender.permissions().hasPermission(Permissions.COMMANDS_MODERATOR))
                .then(Commands.literal("set")
                        .then(Commands.argument("entity", EntityArgument.entity())
                                .then(Commands.argument("dialogue", StringArgumentType.string())
                                        .executes(command -> setDialogue(command)))))
                .then(Commands.literal("detach")
                        .then(Commands.argument("entity", EntityArgument.entity())
                                .executes(command -> detachDialogue(command))))
                .then(Commands.literal("editmode")
                        .executes(command -> editMode(command))));
    }

    public int setDialogue(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntity(context, "entity");
        String dialogueName = StringArgumentType.getString(context, "dialogue");

        // Putting a name for an entity that already has one replaces the old name, so each entity
        // keeps at most one dialogue.
        CommonEvents.register.put(entity.getUUID(), dialogueName);
        CommonEvents.saveRegister(context.getSource().getLevel());

        context.getSource().sendSuccess(
                () -> Component.literal("Dialogue \"" + dialogueName + "\" successfully attached to ")
                        .append(entity.getDisplayName()),
                false);

        return 0;
    }

    public int detachDialogue(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Entity entity = EntityArgument.getEntity(context, "entity");

        CommonEvents.register.remove(entity.getUUID());
        // Detach saves through the entity's own level, while set saves through the command
        // source's level.
        CommonEvents.saveRegister(entity.level());

        context.getSource().sendSuccess(
                () -> Component
                        .literal("All dialogue sucessfully detached from ")
                        .append(entity.getDisplayName()),
                false);

        return 0;
    }

    public int editMode(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Throws CommandSyntaxException when the command is not run by a player, for example from
        // the console.
        Player player = context.getSource().getPlayerOrException();
        // A player who is not in the map counts as off, so the first call turns edit mode on: null
        // becomes false, and negating it gives true.
        Boolean editMode = CommonEvents.editModeRegister.get(player.getUUID());
        if (editMode == null) {
            editMode = false;
        }
        editMode = !editMode;
        CommonEvents.editModeRegister.put(player.getUUID(), editMode);

        String state = editMode ? "ON" : "OFF";
        context.getSource().sendSuccess(() -> Component.literal("Dialogue Edit Mode: " + state), false);

        return 0;
    }
}
