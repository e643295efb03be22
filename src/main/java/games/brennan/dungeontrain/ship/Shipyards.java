package games.brennan.dungeontrain.ship;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

/** One {@link Shipyard} per level, made on first use and dropped with the level. */
public final class Shipyards {

    /**
     * Weak keys: a level no longer referenced elsewhere drops out with its shipyard. WeakHashMap
     * is unsynchronized, so every access goes through the synchronized of.
     */
    private static final Map<Level, Shipyard> BY_LEVEL = new WeakHashMap<>();

    private Shipyards() {}

    /** The level's shipyard. */
    public static synchronized Shipyard of(Level level) {
        return BY_LEVEL.computeIfAbsent(level, l -> new Shipyard());
    }
}
