// Stand-in for NeoForge: registers a mod's items when the registration is fired on the mod's bus.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    protected final String namespace;
    protected final List<DeferredItem<?>> entries = new ArrayList<>();

    protected DeferredRegister(String namespace) {
        this.namespace = namespace;
    }

    public static Items createItems(String modid) {
        return new Items(modid);
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> entries.forEach(entry -> entry.register(event)));
    }

    public static class Items extends DeferredRegister<Item> {
        protected Items(String namespace) {
            super(namespace);
        }

        public DeferredItem<Item> registerSimpleItem(String name, Supplier<Item.Properties> properties) {
            // The properties get no item id here, unlike NeoForge, which sets the item's registry
            // key on them before building.
            DeferredItem<Item> item = new DeferredItem<>(Identifier.fromNamespaceAndPath(namespace, name), () -> new Item(properties.get()));
            entries.add(item);
            return item;
        }
    }
}
