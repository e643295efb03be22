// Stand-in for NeoForge's player interaction events: a left click on a block, which can be cancelled.
package net.neoforged.neoforge.event.entity.player;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
    /**
     * Carries no player, position or face here, unlike NeoForge's event.
     */
    public static class LeftClickBlock extends PlayerInteractEvent implements ICancellableEvent {}
}
