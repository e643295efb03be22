package games.brennan.dungeontrain.client.menu;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector3f;

/** A player at the stand-in client, aiming at cells of south-facing panels and clicking. */
public final class PanelClicks {

    private PanelClicks() {}

    /** The loaded mod, a client with a level and player, no screen, nothing sent yet. */
    public static Minecraft setUp() {
        ModLoader.load(Dist.CLIENT);
        // The server and player carry over between tests; only what they received is cleared.
        if (MinecraftServer.current() == null) new MinecraftServer();
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) mc.level = new ClientLevel();
        if (mc.player == null) mc.player = new LocalPlayer(mc.level, "Tester", UUID.randomUUID());
        mc.screen = null;
        mc.player.connection.sentCommands.clear();
        MinecraftServer.current().received.clear();
        return mc;
    }

    /**
     * Centre of a cell: column centres are spread across the width from the left edge, rows step
     * down PanelRay.ROW from the top; width 2 with 4 columns puts column 0 at top.x - 0.75.
     */
    public static Vec3 cell(Vec3 top, double width, int row, int col, int cols) {
        return new Vec3(top.x - width / 2 + (col + 0.5) * width / cols, top.y - (row + 0.5) * PanelRay.ROW, top.z);
    }

    /** The player's eye at {@code from}, looking at {@code at}. */
    public static void aim(Vec3 at, Vec3 from) {
        Minecraft mc = Minecraft.getInstance();
        // The player stands 1.53 below the eye point.
        mc.player.setPos(from.x, from.y - 1.53, from.z);
        mc.gameRenderer.getMainCamera().setPosition(from);
        Vec3 l = at.subtract(from).normalize();
        mc.gameRenderer.getMainCamera().setLookVector(new Vector3f((float) l.x, (float) l.y, (float) l.z));
    }

    /** Looks at the cell from two blocks in front, ticks the client (hovers update), clicks. */
    public static void clickAt(Vec3 top, double width, int row, int col, int cols, int button, boolean shift) {
        Vec3 at = cell(top, width, row, col, cols);
        // Two blocks to the south, in front of a south-facing panel.
        aim(at, at.add(0, 0, 2));
        // The tick updates hovers before the click.
        Minecraft.getInstance().tick();
        click(button, shift);
    }

    /** Press, then release (GLFW action 0) of button 0 (left) or 1 (right), shift (mod 1) on release. */
    public static void click(int button, boolean shift) {
        // Button 1 presses use; any other button presses attack.
        NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(button == 1));
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(button, 0, shift ? 1 : 0));
    }
}
