// Stand-in for NeoForge: the registration of the mods' items, which it keeps by id.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final Map<Identifier, Item> items = new LinkedHashMap<>();

    public <T extends Item> T register(Identifier id, T item) {
        items.put(id, item);
        return item;
    }

    public Map<Identifier, Item> getItems() {
        return items;
    }
}
