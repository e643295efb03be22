// Stand-in for Minecraft's server commands: sending a player its command tree (a packet the
// client reads; nothing on the server keeps it).
package net.minecraft.commands;

import net.minecraft.server.level.ServerPlayer;

public class Commands {
    public void sendCommands(ServerPlayer player) {}
}
