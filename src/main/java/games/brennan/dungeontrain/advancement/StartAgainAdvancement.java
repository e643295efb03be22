package games.brennan.dungeontrain.advancement;

import net.minecraft.server.level.ServerPlayer;

/** The start-again advancement, which decides whether the player is offered the start-again command. */
public final class StartAgainAdvancement {

    private StartAgainAdvancement() {}

    /** Resends {@code player}'s command tree, so the commands offered follow the tree they now have. */
    public static void refreshCommandTree(ServerPlayer player) {
        player.getServer().getCommands().sendCommands(player);
    }
}
