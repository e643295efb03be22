/*
 * Grants the mod's completionist advancement to a player once every other displayed advancement in
 * the mod's namespace is done. It looks the advancement up by id, checks each of the others
 * against the player's progress, and then awards every one of its criteria.
 */
package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;

/** Completionist: granted once every other displayed advancement of the mod is done. */
public final class CompletionistAdvancement {

    private CompletionistAdvancement() {}

    /** Grants Completionist, if loaded, once {@code player} holds all the rest. */
    public static void checkAndGrant(ServerPlayer player) {
        ServerAdvancementManager mgr = player.getServer().getAdvancements();
        PlayerAdvancements tree = player.getAdvancements();
        // Null when no advancement with this id is loaded, and then nothing is granted.
        AdvancementHolder completionist = mgr.get(ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "completionist"));
        // Completionist itself is excluded, since it is never done before this award. If no other
        // advancement passes the filter, allMatch on the empty stream is true and it is granted at
        // once.
        if (completionist != null && mgr.getAllAdvancements().stream()
                .filter(h -> h != completionist && h.value().display().isPresent()
                    && h.id().getNamespace().equals(DungeonTrain.MOD_ID))
                .allMatch(h -> tree.getOrStartProgress(h).isDone())) {
            // Awarding every criterion completes it whatever its requirements are.
            completionist.value().criteria().keySet().forEach(c -> tree.award(completionist, c));
        }
    }
}
