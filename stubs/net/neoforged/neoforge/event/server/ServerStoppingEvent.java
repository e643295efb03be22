// Stand-in for NeoForge's server-stopping event.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.bus.api.Event;

public class ServerStoppingEvent extends Event {
    /**
     * Drops its server; NeoForge's exposes getServer.
     */
    public ServerStoppingEvent(MinecraftServer server) {}
}
