// Stand-in for NeoForge: a player's right-click, with its side and hand.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.LogicalSide;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final LogicalSide side;

    protected PlayerInteractEvent(Player player, InteractionHand hand, LogicalSide side) {
        super(player);
        this.hand = hand;
        this.side = side;
    }

    public InteractionHand getHand() {
        return hand;
    }

    /**
     * The side is whatever the constructor received, while NeoForge derives it from whether the
     * level is client-side.
     */
    public LogicalSide getSide() {
        return side;
    }

    public Level getLevel() {
        return getEntity().level();
    }

    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target, LogicalSide side) {
            super(player, hand, side);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }
}
