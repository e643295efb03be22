// Stand-in for Minecraft's advancements of one player: award/revoke post NeoForge's events and
// announce in chat; save keeps in memory what reload reads back.
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementEarnEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementProgressEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementProgressEvent.ProgressType;

public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();
    private final Map<ResourceLocation, List<String>> saved = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(AdvancementHolder h) {
        return progress.computeIfAbsent(h.id(), id -> new AdvancementProgress(h.value().criteria().keySet()));
    }

    public boolean award(AdvancementHolder h, String criterion) {
        AdvancementProgress p = getOrStartProgress(h);
        boolean wasDone = p.isDone();
        if (!p.grantProgress(criterion)) return false;
        NeoForge.EVENT_BUS.post(new AdvancementProgressEvent(player, h, p, criterion, ProgressType.GRANT));
        if (wasDone || !p.isDone()) return true;
        MinecraftServer server = player.getServer();
        // Always announces with the task message and grants no rewards; Minecraft picks the
        // message by the advancement's type (task, goal or challenge) and grants its rewards on
        // completion.
        h.value().display().filter(d -> d.shouldAnnounceChat()
                && server.getGameRules().getRule(GameRules.RULE_ANNOUNCE_ADVANCEMENTS).get())
            .ifPresent(d -> server.getPlayerList().getPlayers().forEach(to -> to.sendSystemMessage(
                Component.translatable("chat.type.advancement.task", player.getName(), d.title()))));
        NeoForge.EVENT_BUS.post(new AdvancementEarnEvent(player, h));
        return true;
    }

    public boolean revoke(AdvancementHolder h, String criterion) {
        AdvancementProgress p = getOrStartProgress(h);
        if (!p.revokeProgress(criterion)) return false;
        NeoForge.EVENT_BUS.post(new AdvancementProgressEvent(player, h, p, criterion, ProgressType.REVOKE));
        return true;
    }

    public void save() {
        saved.clear();
        progress.forEach((id, p) -> saved.put(id, p.getCompletedCriteria()));
    }

    public void reload(ServerAdvancementManager manager) {
        progress.clear();
        saved.forEach((id, held) -> {
            if (manager.get(id) != null) held.forEach(getOrStartProgress(manager.get(id))::grantProgress);
        });
    }
}
