// Stand-in for Minecraft's command dispatcher on the server: counts the command trees it sent.
package net.minecraft.commands;

import net.minecraft.server.level.ServerPlayer;

public class Commands {
    /** Command trees sent to players so far. */
    public int treesSent;

    public void sendCommands(ServerPlayer player) {
        treesSent++;
    }
}
