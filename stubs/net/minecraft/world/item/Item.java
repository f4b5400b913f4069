// Stand-in for Minecraft 1.21.11: an item and its properties.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    public Item(Properties properties) {
    }

    @Override
    public Item asItem() {
        return this;
    }

    public static class Properties {
        // Nothing here reads the stack size
        public Properties stacksTo(int maxStackSize) {
            return this;
        }
    }
}
