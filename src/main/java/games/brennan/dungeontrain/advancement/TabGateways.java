package games.brennan.dungeontrain.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Tab gateways: advancements linked to another advancement (typically another tab's root) whose
 * state they mirror. A gateway's criteria are each named after the id of a loaded advancement and
 * are held exactly while that advancement is done, so a gateway is derived, never stored.
 */
public final class TabGateways {

    private TabGateways() {}

    /** True if {@code id} is a loaded tab gateway on the running server. */
    public static boolean isLinked(ResourceLocation id) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return false;
        AdvancementHolder holder = server.getAdvancements().get(id);
        return holder != null && isGateway(server.getAdvancements(), holder);
    }

    /** Grants or revokes each gateway criterion of {@code player}'s tree to match the advancement it names. */
    public static void sync(ServerPlayer player) {
        ServerAdvancementManager mgr = player.getServer().getAdvancements();
        PlayerAdvancements advancements = player.getAdvancements();
        for (AdvancementHolder gateway : mgr.getAllAdvancements()) {
            if (!isGateway(mgr, gateway)) continue;
            for (String criterion : gateway.value().criteria().keySet()) {
                AdvancementHolder target = mgr.get(ResourceLocation.parse(criterion));
                if (advancements.getOrStartProgress(target).isDone()) {
                    advancements.award(gateway, criterion);
                } else {
                    advancements.revoke(gateway, criterion);
                }
            }
        }
    }

    private static boolean isGateway(ServerAdvancementManager mgr, AdvancementHolder holder) {
        return !holder.value().criteria().isEmpty()
            && holder.value().criteria().keySet().stream().allMatch(criterion -> {
                ResourceLocation target = ResourceLocation.tryParse(criterion);
                return target != null && !target.equals(holder.id()) && mgr.get(target) != null;
            });
    }
}
