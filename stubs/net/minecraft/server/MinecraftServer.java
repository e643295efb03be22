// Stand-in for Minecraft's server: an overworld, a player list, a tick that posts the server tick
// events, and the payloads clients sent it.
package net.minecraft.server;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.DifficultyChangeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private static MinecraftServer current;

    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Thread serverThread = Thread.currentThread();
    private Commands commands;
    private int tickCount;
    /** Payloads that reached this server from a client, in order. */
    public final List<CustomPacketPayload> received = new ArrayList<>();
    private MinecraftSessionService sessionService = new MinecraftSessionService();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final GameRules gameRules = new GameRules();
    private final RegistryAccess registryAccess = new RegistryAccess();

    public MinecraftServer() {
        current = this;
    }

    /** The server most recently started in this process (the one a client talks to). */
    public static MinecraftServer current() {
        return current;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** The server's thread is the one that made it. */
    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    /** The command table, built (and RegisterCommandsEvent posted) on first use, as at server start. */
    public Commands getCommands() {
        if (commands == null) {
            commands = new Commands();
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        }
        return commands;
    }

    /** The console's command source: at the origin with full permissions. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, Vec3.ZERO, 4);
    }

    /** One server tick: the pre event, game time for each level, the post event. */
    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public MinecraftSessionService getSessionService() {
        return sessionService;
    }

    public void setSessionService(MinecraftSessionService sessionService) {
        this.sessionService = sessionService;
    }

    /** Runs the work now, as the server thread does with work handed to it on that thread. */
    public void execute(Runnable work) {
        // From another thread this also runs at once; Minecraft queues the work for the server
        // thread.
        work.run();
    }

    /** Sets every level's difficulty, then posts the change on the game bus. */
    public void setDifficulty(Difficulty difficulty, boolean forced) {
        // forced is ignored; Minecraft leaves a locked difficulty alone unless forced, and keeps a
        // hardcore world on hard.
        Difficulty old = overworld.getDifficulty();
        for (ServerLevel level : getAllLevels()) level.difficulty = difficulty;
        NeoForge.EVENT_BUS.post(new DifficultyChangeEvent(difficulty, old));
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
