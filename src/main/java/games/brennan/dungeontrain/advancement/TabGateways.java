package games.brennan.dungeontrain.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Tab gateways: each criterion is named after another loaded advancement and held exactly while it is done. */
public final class TabGateways {

    private TabGateways() {}

    /** True if {@code id} is a tab gateway on the running server. */
    public static boolean isLinked(ResourceLocation id) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // This is false when no server is running or the id is not loaded.
        return server != null && isGateway(server.getAdvancements(), server.getAdvancements().get(id));
    }

    /** Grants or revokes each gateway criterion in {@code player}'s tree to match the advancement it names. */
    public static void sync(ServerPlayer player) {
        ServerAdvancementManager mgr = player.getServer().getAdvancements();
        PlayerAdvancements tree = player.getAdvancements();
        for (AdvancementHolder gateway : mgr.getAllAdvancements()) {
            if (!isGateway(mgr, gateway)) continue;
            for (String criterion : gateway.value().criteria().keySet()) {
                // isGateway has already checked that each criterion parses and names a loaded
                // advancement.
                if (tree.getOrStartProgress(mgr.get(ResourceLocation.parse(criterion))).isDone()) {
                    tree.award(gateway, criterion);
                } else {
                    // Revoking makes the criterion follow its advancement both ways, including
                    // when that advancement is later taken away.
                    tree.revoke(gateway, criterion);
                }
            }
        }
    }

    private static boolean isGateway(ServerAdvancementManager mgr, AdvancementHolder holder) {
        // A gateway has at least one criterion. Every criterion must parse as an id, must not be
        // its own id, and must name a loaded advancement.
        return holder != null && !holder.value().criteria().isEmpty() && holder.value().criteria().keySet()
            .stream().map(ResourceLocation::tryParse)
            .allMatch(to -> to != null && !to.equals(holder.id()) && mgr.get(to) != null);
    }
}
