// Stand-in for Minecraft 1.21.11: a player and the item in his main hand.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends Entity {
    private ItemStack mainHandItem = ItemStack.EMPTY;

    public Player(Level level, UUID uuid, String name, double x, double y, double z) {
        super(level, uuid, name, x, y, z);
    }

    public ItemStack getMainHandItem() {
        return mainHandItem;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        // Off-hand stacks are ignored here, whereas Minecraft stores them in the off-hand slot.
        if (hand == InteractionHand.MAIN_HAND) mainHandItem = stack;
    }
}
