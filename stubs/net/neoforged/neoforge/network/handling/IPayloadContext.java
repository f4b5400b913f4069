// Stand-in for NeoForge: where a payload was received.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    // The receiving side's player
    Player player();
}
