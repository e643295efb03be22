package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.train.Trains;
import games.brennan.dungeontrain.train.WedgedMobEjector;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Clears mobs wedged under carriage floors once every server tick. */
@EventBusSubscriber(modid = "dungeontrain")
public final class WedgedMobEvents {

    private WedgedMobEvents() {}

    /** Runs {@link WedgedMobEjector#eject} for every train of every level, after the level has ticked. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs after the tick, so a mob pushed under a floor during this tick is cleared within
        // the same tick.
        for (ServerLevel level : event.getServer().getAllLevels()) {
            // Every train of every level is checked on every tick, so the cost grows with the
            // number of carriages.
            for (List<Trains.Carriage> train : Trains.byTrainId(level).values()) {
                WedgedMobEjector.eject(level, train);
            }
        }
    }
}
