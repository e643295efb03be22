package games.brennan.dungeontrain.player;

import net.minecraft.world.level.Level;

/**
 * The profile keys advancement trees are partitioned by: one per world difficulty, plus the
 * legacy profile every world shared before difficulty isolation.
 */
public final class DifficultyPartition {

    /** The profile of a tree with no stored partition, and of every world while isolation is off. */
    public static final String LEGACY_KEY = "legacy";

    private DifficultyPartition() {}

    /** The profile key of {@code level}'s difficulty: its lower-case name, e.g. {@code "hard"}. */
    public static String keyFor(Level level) {
        return level.getDifficulty().getKey();
    }
}
