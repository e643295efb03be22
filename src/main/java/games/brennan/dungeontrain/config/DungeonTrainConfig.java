/*
 * Builds the mod's general config spec once, in the static block, and exposes its one toggle
 * through a getter that reads the value live on each call.
 */
package games.brennan.dungeontrain.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The mod's general settings. */
public final class DungeonTrainConfig {

    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.BooleanValue DIFFICULTY_ISOLATED_STASH;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Defaults to false, so difficulties do not get separate advancement profiles unless a
        // user turns this on.
        DIFFICULTY_ISOLATED_STASH = builder.comment("A separate advancement profile per world difficulty.")
            .define("difficultyIsolatedStash", false);
        SPEC = builder.build();
    }

    private DungeonTrainConfig() {}

    /** True if each world difficulty keeps its own advancement profile. */
    public static boolean getDifficultyIsolatedStash() {
        return DIFFICULTY_ISOLATED_STASH.get();
    }
}
