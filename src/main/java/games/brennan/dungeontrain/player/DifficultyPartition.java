package games.brennan.dungeontrain.player;

import net.minecraft.world.level.Level;

/** Profile keys of advancement trees: one per world difficulty, plus the legacy one. */
public final class DifficultyPartition {

    /** The profile of a tree with no stored partition, and of every world while isolation is off. */
    public static final String LEGACY_KEY = "legacy";

    private DifficultyPartition() {}

    /** {@code level}'s profile key: its difficulty's name, e.g. {@code "hard"}. */
    public static String keyFor(Level level) {
        // Difficulty keys are lower case ("peaceful", "easy", "normal", "hard"), so a key never
        // equals LEGACY_KEY.
        return level.getDifficulty().getKey();
    }
}
