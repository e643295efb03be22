// Stand-in for Minecraft's advancements of one player: award and revoke criteria as the game
// does (NeoForge's progress and earn events, the chat announcement under the game rule), save
// (here: a snapshot in memory in place of the player's file) and reload from it.
package net.minecraft.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementEarnEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementProgressEvent;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, AdvancementProgress> progress = new LinkedHashMap<>();
    private Map<ResourceLocation, List<String>> saved = Map.of();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder.id(), id -> new AdvancementProgress(holder.value().criteria().keySet()));
    }

    public boolean award(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        NeoForge.EVENT_BUS.post(new AdvancementProgressEvent(player, holder, p, criterion,
                AdvancementProgressEvent.ProgressType.GRANT));
        if (!wasDone && p.isDone()) {
            MinecraftServer server = player.getServer();
            holder.value().display().filter(DisplayInfo::shouldAnnounceChat)
                    .filter(d -> server.getGameRules().getRule(GameRules.RULE_ANNOUNCE_ADVANCEMENTS).get())
                    .ifPresent(d -> server.getPlayerList().getPlayers().forEach(to -> to.sendSystemMessage(
                            Component.translatable("chat.type.advancement.task", player.getName(), d.title()))));
            NeoForge.EVENT_BUS.post(new AdvancementEarnEvent(player, holder));
        }
        return true;
    }

    public boolean revoke(AdvancementHolder holder, String criterion) {
        AdvancementProgress p = getOrStartProgress(holder);
        if (!p.revokeProgress(criterion)) return false;
        NeoForge.EVENT_BUS.post(new AdvancementProgressEvent(player, holder, p, criterion,
                AdvancementProgressEvent.ProgressType.REVOKE));
        return true;
    }

    public void save() {
        Map<ResourceLocation, List<String>> copy = new HashMap<>();
        progress.forEach((id, p) -> copy.put(id, p.getCompletedCriteria()));
        saved = copy;
    }

    /** Drops the live progress and loads the saved one for the advancements {@code manager} has. */
    public void reload(ServerAdvancementManager manager) {
        progress.clear();
        saved.forEach((id, held) -> {
            AdvancementHolder holder = manager.get(id);
            if (holder != null) held.forEach(getOrStartProgress(holder)::grantProgress);
        });
    }
}
