// Stand-in for Minecraft 1.21.11: a creative tab, reduced to where an entry shows.
package net.minecraft.world.item;

public class CreativeModeTab {
    public enum TabVisibility {
        PARENT_AND_SEARCH_TABS
    }
}
