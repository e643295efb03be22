package games.brennan.dungeontrain.cheat;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;

/**
 * Whether a player's run is still clean enough for its achievements to count across worlds.
 */
public final class RunIntegrity {

    /** Permission level of the cheat commands ({@code /give}, {@code /gamemode}, {@code /advancement}). */
    private static final int CHEAT_PERMISSION_LEVEL = 2;

    private RunIntegrity() {}

    /** A run counts as cheated while its player may use the cheat commands. */
    public static boolean isCheated(ServerPlayer player) {
        return player.hasPermissions(CHEAT_PERMISSION_LEVEL);
    }

    /** True if {@code advancement}, earned by {@code player}, may be persisted: a cheated run persists none. */
    public static boolean persistsAdvancement(ServerPlayer player, AdvancementHolder advancement) {
        return !isCheated(player);
    }
}
