/*
 * Mod entry point: the constructor hooks the item registry and two listeners onto the mod event
 * bus, one for an empty common setup and one that adds the dialogue wand to a creative tab.
 */
package de.milevik.dynamicdialogues;

import de.milevik.dynamicdialogues.core.init.ItemInit;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(DynamicDialogues.MODID)
public class DynamicDialogues {
    public static final String MODID = "dynamicdialogues";

    public DynamicDialogues(IEventBus modEventBus, ModContainer modContainer) {

        // The item registry is attached to the bus in the constructor, so its registration events
        // can fire and DIALOGUE_WAND can be resolved later.
        ItemInit.ITEMS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::buildCreativeTabs);
    }

    public void commonSetup(FMLCommonSetupEvent event) {

    }

    // Add the dialogue wand to the tools and utilities tab
    public void buildCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // This event fires once per creative tab, so the check keeps the wand out of every other
        // tab.
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(ItemInit.DIALOGUE_WAND.get(), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
        }
    }
}
