// Stand-in for Minecraft's client singleton: the local player, client level, open screen,
// options, camera and sound manager, and a tick that posts the client tick events.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public boolean paused;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    public HitResult hitResult;
    public MultiPlayerGameMode gameMode;
    private final Window window = new Window();
    /**
     * Fixed size with blank pixels; Minecraft's follows the window.
     */
    private final RenderTarget mainRenderTarget = new RenderTarget(854, 480);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Only stores it; Minecraft's also removes the old screen and initialises the new one.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /** One client tick: the pre event, the sound manager's tick, the post event. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        // Only the sound tick runs between the events; Minecraft's tick does far more here.
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }
}
