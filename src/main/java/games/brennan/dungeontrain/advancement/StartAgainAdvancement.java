package games.brennan.dungeontrain.advancement;

import net.minecraft.server.level.ServerPlayer;

/** The start-again advancement, which decides whether the start-again command is offered. */
public final class StartAgainAdvancement {

    private StartAgainAdvancement() {}

    /** Resends {@code player}'s command tree, so the commands offered follow their current tree. */
    public static void refreshCommandTree(ServerPlayer player) {
        // Resending the tree rechecks every command's requirement for this player as they stand
        // now.
        player.getServer().getCommands().sendCommands(player);
    }
}
