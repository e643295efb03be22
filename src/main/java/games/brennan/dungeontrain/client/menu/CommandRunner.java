package games.brennan.dungeontrain.client.menu;

import net.minecraft.client.Minecraft;

/** Runs a command line on the server, as if the player had typed it. */
public final class CommandRunner {

    private CommandRunner() {}

    /** Sends {@code command} (no leading slash) over the player's connection; with no player there is none, so nothing is sent. */
    public static void run(String command) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        mc.player.connection.sendCommand(command);
    }
}
