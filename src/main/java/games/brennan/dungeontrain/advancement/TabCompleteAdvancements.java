package games.brennan.dungeontrain.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tab-complete advancements: one per tab, holding the single criterion {@value #CRITERION},
 * granted once every other displayed advancement of its tab (the tree under its root) is done.
 */
public final class TabCompleteAdvancements {

    static final String CRITERION = "tab_complete";

    private TabCompleteAdvancements() {}

    /** Grants each tab-complete advancement whose tab {@code player} has finished. */
    public static void checkAndGrant(ServerPlayer player) {
        ServerAdvancementManager mgr = player.getServer().getAdvancements();
        PlayerAdvancements advancements = player.getAdvancements();
        for (AdvancementHolder complete : mgr.getAllAdvancements()) {
            if (!complete.value().criteria().containsKey(CRITERION)) continue;
            if (advancements.getOrStartProgress(complete).isDone()) continue;
            ResourceLocation tab = root(mgr, complete);
            boolean finished = mgr.getAllAdvancements().stream()
                .filter(h -> h != complete && h.value().display().isPresent() && root(mgr, h).equals(tab))
                .allMatch(h -> advancements.getOrStartProgress(h).isDone());
            if (finished) advancements.award(complete, CRITERION);
        }
    }

    /** The id of the root of {@code holder}'s tab: its last loaded ancestor. */
    private static ResourceLocation root(ServerAdvancementManager mgr, AdvancementHolder holder) {
        AdvancementHolder at = holder;
        while (at.value().parent().isPresent() && mgr.get(at.value().parent().get()) != null) {
            at = mgr.get(at.value().parent().get());
        }
        return at.id();
    }
}
