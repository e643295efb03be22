// Stand-in for Minecraft's command source: who runs a command, from where, with what permission
// level; it keeps the replies it was sent.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Vec3 position;
    private final int permissionLevel;
    /** Every reply sent to this source, in order. */
    public final List<Component> replies = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, Vec3 position, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** The player running the command, or null for the console or a command block. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public Vec3 getPosition() {
        return position;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * broadcastToAdmins is ignored; Minecraft also tells operators when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        replies.add(message.get());
    }

    public void sendFailure(Component message) {
        replies.add(message);
    }
}
