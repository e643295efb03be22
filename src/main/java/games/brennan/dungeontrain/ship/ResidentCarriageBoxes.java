package games.brennan.dungeontrain.ship;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;

import org.joml.primitives.AABBdc;

/**
 * Tick-keyed {@link ManagedShip} boxes for resident carriages, cached per level and rebuilt
 * whenever the game tick or the shipyard generation changes.
 */
public final class ResidentCarriageBoxes {

    // Coarse margin around each resident carriage box; the exact carriage predicate still decides
    // every containment.
    static final double COARSE_MARGIN_BLOCKS = 2.0;

    /**
     * Weak keys let an unloaded level and its snapshot be collected; the synchronized wrapper
     * guards the map against concurrent access.
     */
    private static final Map<ServerLevel, Snapshot> CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    private record Snapshot(long tick, long generation, CarriageBoxIndex<ManagedShip> index) {}

    private ResidentCarriageBoxes() {}

    /** Returns the snapshot for the current tick and registry generation. */
    public static CarriageBoxIndex<ManagedShip> forTick(ServerLevel level) {
        Shipyard shipyard = Shipyards.of(level);
        long tick = level.getGameTime();
        long generation = shipyard.generation();
        Snapshot cached = CACHE.get(level);
        // A snapshot is reused only when both the game tick and the shipyard generation match, so
        // adding or removing ships within a tick forces a rebuild.
        if (cached != null && cached.tick() == tick && cached.generation() == generation) {
            return cached.index();
        }
        CarriageBoxIndex<ManagedShip> index = build(shipyard);
        CACHE.put(level, new Snapshot(tick, generation, index));
        return index;
    }

    /** Drops all snapshots. */
    public static void clear() {
        CACHE.clear();
    }

    private static CarriageBoxIndex<ManagedShip> build(Shipyard shipyard) {
        List<ManagedShip> resident = new ArrayList<>();
        for (ManagedShip ship : shipyard.findAll()) {
            // Residency is filtered at build time, but callers still re-check it because a ship's
            // state can change within the same tick.
            if (ship.isResident()) resident.add(ship);
        }
        // The coarse margin makes the index over-inclusive rather than under-inclusive, so it can
        // only yield false candidates, never miss a containing carriage.
        return CarriageBoxIndex.of(resident, ResidentCarriageBoxes::readBox, COARSE_MARGIN_BLOCKS);
    }

    private static void readBox(ManagedShip ship, double[] out) {
        AABBdc box = ship.worldAABB();
        out[0] = box.minX();
        out[1] = box.minY();
        out[2] = box.minZ();
        out[3] = box.maxX();
        out[4] = box.maxY();
        out[5] = box.maxZ();
    }
}
