package games.brennan.dungeontrain.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tab-complete advancements: those with the criterion {@code "tab_complete"}, granted once every
 * other displayed advancement under the same root is done.
 */
public final class TabCompleteAdvancements {

    private TabCompleteAdvancements() {}

    /** Grants each tab-complete advancement whose tab {@code player} has finished. */
    public static void checkAndGrant(ServerPlayer player) {
        ServerAdvancementManager mgr = player.getServer().getAdvancements();
        PlayerAdvancements tree = player.getAdvancements();
        for (AdvancementHolder complete : mgr.getAllAdvancements()) {
            // Only advancements with a "tab_complete" criterion are considered.
            if (!complete.value().criteria().containsKey("tab_complete")) continue;
            AdvancementHolder root = root(mgr, complete);
            // The filter leaves out this advancement itself and those without a display. If its
            // tab has nothing else, the empty allMatch grants it.
            if (mgr.getAllAdvancements().stream()
                    .filter(h -> h != complete && h.value().display().isPresent() && root(mgr, h) == root)
                    .allMatch(h -> tree.getOrStartProgress(h).isDone())) {
                tree.award(complete, "tab_complete");
            }
        }
    }

    /** The root of {@code holder}'s tab: its last loaded ancestor. */
    private static AdvancementHolder root(ServerAdvancementManager mgr, AdvancementHolder holder) {
        // If the parent is not loaded, the climb stops and this holder counts as its tab's root.
        AdvancementHolder parent = holder.value().parent().map(mgr::get).orElse(null);
        return parent == null ? holder : root(mgr, parent);
    }
}
