/*
 * Declares a deferred item register for the mod namespace and one item registered through it.
 */
package de.milevik.dynamicdialogues.core.init;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ItemInit {
	
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("dynamicdialogues");
	
	
	/**
	 * The supplier builds properties at registration time, capping each stack at one.
	 */
	public static final DeferredItem<Item> DIALOGUE_WAND = ITEMS.registerSimpleItem("dialogue_wand", () -> new Item.Properties().stacksTo(1));
}
