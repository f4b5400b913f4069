// Stand-in for Minecraft 1.21.11: an entity argument, given by name or UUID and looked up in the source's level.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class EntityArgument implements ArgumentType<String> {
    private static final AABB EVERYWHERE = new AABB(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7);

    public static EntityArgument entity() {
        return new EntityArgument();
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Only a name or UUID is taken here, while Minecraft's entity argument also parses
        // selectors such as @e and matches a plain name against players only.
        String selector = context.getArgument(name, String.class);
        for (Entity entity : context.getSource().getLevel().getEntitiesOfClass(Entity.class, EVERYWHERE)) {
            if (entity.getUUID().toString().equals(selector) || entity.getDisplayName().getString().equals(selector)) return entity;
        }
        throw new CommandSyntaxException("No entity was found");
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        return reader.readString();
    }
}
