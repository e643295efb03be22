// Stand-in for Minecraft's server-side player: a player on a server, with a permission level
// and the system messages it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private int permissionLevel;
    public final List<Component> messages = new ArrayList<>();
    /** Messages shown on the action bar, in order. */
    public final List<Component> actionBarMessages = new ArrayList<>();
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermissions(int level) {
        return permissionLevel >= level;
    }

    /** This player's command source: at its position with its permission level. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, position(), permissionLevel);
    }

    public void sendSystemMessage(Component message) {
        // Kept in the list instead of being sent to a client as Minecraft does.
        messages.add(message);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        (actionBar ? actionBarMessages : messages).add(message);
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }
}
