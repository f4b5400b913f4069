// Stand-in for NeoForge: an item that exists once the registration has run.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> implements Supplier<T> {
    private final Identifier id;
    private final Supplier<T> factory;
    private T value;

    DeferredItem(Identifier id, Supplier<T> factory) {
        this.id = id;
        this.factory = factory;
    }

    /**
     * The value is set only by this call, not by a registry lookup.
     */
    void register(RegisterEvent event) {
        value = event.register(id, factory.get());
    }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry object " + id + " is not registered yet");
        return value;
    }
}
