package games.brennan.dungeontrain.cheat;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;

/** Whether a player's run is clean enough for its achievements to count across worlds. */
public final class RunIntegrity {

    private RunIntegrity() {}

    /** A run counts as cheated while its player may use cheat commands (permission level 2). */
    public static boolean isCheated(ServerPlayer player) {
        // Level 2 is the game's threshold for cheat commands, so an operator's run counts as
        // cheated even if no cheat command is ever run.
        return player.hasPermissions(2);
    }

    /** True if {@code advancement} may be persisted for {@code player}: a cheated run persists none. */
    public static boolean persistsAdvancement(ServerPlayer player, AdvancementHolder advancement) {
        return !isCheated(player);
    }
}
