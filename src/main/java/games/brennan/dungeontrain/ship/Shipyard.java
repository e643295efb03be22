package games.brennan.dungeontrain.ship;

import java.util.ArrayList;
import java.util.List;

/**
 * The managed ships of one level. {@link #add} and {@link #remove} are the one way ships get in
 * and out; each bumps {@link #generation()} so caches built from the ships can tell they are stale.
 */
public final class Shipyard {

    private final List<ManagedShip> ships = new ArrayList<>();
    private long generation;

    Shipyard() {}

    /** Every managed ship, in the order they were added. */
    public List<ManagedShip> findAll() {
        // A snapshot: later adds and removes don't change a list already returned, and the list
        // itself cannot be modified.
        return List.copyOf(ships);
    }

    /** Bumped by every {@link #add} and effective {@link #remove}. */
    public long generation() {
        return generation;
    }

    /** A ship joins the level, as the train spawner adds each carriage it assembles. */
    public void add(ManagedShip ship) {
        ships.add(ship);
        generation++;
    }

    /** A ship leaves the level; removing one that is not here changes nothing. */
    public void remove(ManagedShip ship) {
        // ManagedShip keeps the default equals, so only the very same object is removed. A miss
        // leaves generation unchanged.
        if (ships.remove(ship)) generation++;
    }
}
