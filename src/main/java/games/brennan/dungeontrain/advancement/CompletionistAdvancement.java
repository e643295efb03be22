package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;

/** Completionist: granted once every other displayed advancement of the mod is done. */
public final class CompletionistAdvancement {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "completionist");

    private CompletionistAdvancement() {}

    /** Grants Completionist if it is loaded, not yet held, and {@code player} holds all the rest. */
    public static void checkAndGrant(ServerPlayer player) {
        ServerAdvancementManager mgr = player.getServer().getAdvancements();
        AdvancementHolder completionist = mgr.get(ID);
        PlayerAdvancements advancements = player.getAdvancements();
        if (completionist == null || advancements.getOrStartProgress(completionist).isDone()) return;
        boolean all = mgr.getAllAdvancements().stream()
            .filter(h -> h != completionist && h.value().display().isPresent()
                && DungeonTrain.MOD_ID.equals(h.id().getNamespace()))
            .allMatch(h -> advancements.getOrStartProgress(h).isDone());
        if (all) completionist.value().criteria().keySet().forEach(c -> advancements.award(completionist, c));
    }
}
