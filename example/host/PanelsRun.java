// The world-space menu panels: opens each panel as the server would, aims the camera at one of its
// cells, presses and releases the mouse through the input events, and prints what the client sent.
package host;

import games.brennan.dungeontrain.client.menu.PanelRay;
import games.brennan.dungeontrain.client.menu.creakingheart.CreakingHeartPanel;
import games.brennan.dungeontrain.client.menu.creakingheart.CreakingHeartPanelLayout;
import games.brennan.dungeontrain.client.menu.parts.PartPositionMenu;
import games.brennan.dungeontrain.client.menu.parts.PartPositionMenuRaycast;
import games.brennan.dungeontrain.client.menu.stagepanel.StagePanelMenu;
import games.brennan.dungeontrain.client.menu.stagepanel.StagePanelMenuRaycast;
import games.brennan.dungeontrain.compat.CreakingHeartSettings;
import games.brennan.dungeontrain.compat.CreakingHeartSettingsHolder;
import games.brennan.dungeontrain.net.StageBlocksSyncPacket;
import games.brennan.dungeontrain.template.TemplateGate;
import games.brennan.dungeontrain.train.CarriagePartAssignment;
import games.brennan.dungeontrain.train.CarriagePartKind;
import games.brennan.dungeontrain.worldgen.TrainPhase;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

/**
 * Runs three panels one after another against the same host. Each step prints the newest command
 * or packet, so a click that sent nothing would show an earlier entry.
 */
final class PanelsRun {
    /** The creaking heart's block entity, configured by the mod. */
    private static final class Heart extends BlockEntity implements CreakingHeartSettingsHolder {}

    private PanelsRun() {}

    static void run(HostExample host) {
        // One gate is shared by the heart's settings and the part entry, so both panels start from
        // the same gate value.
        TemplateGate gate = new TemplateGate(0, -1, Set.of(TrainPhase.LEAD_IN));
        BlockPos heart = new BlockPos(40, 64, 0);
        // The client level holds a settings-holding block entity at the heart position before the
        // panel is opened for it.
        host.client.level.blockEntities.put(heart, new Heart());
        // click treats this as the panel's top centre: x 40.5 is the middle of the heart's block
        // column, and z 1 is one block south of the heart, the side the panel faces.
        Vec3 top = new Vec3(40.5, 66, 1);
        CreakingHeartPanel.open(heart, top, Direction.SOUTH, "dungeontrain creakingheart 40 64 0",
                new CreakingHeartSettings(true, false, 1, 3, gate));
        // Row 2, column 1 of 2: the eye lands at x 40.5 + WIDTH/4, y 66 - 2.5 * ROW, z 3.
        click(host, top, CreakingHeartPanelLayout.WIDTH, 2, 1, 2); // max count
        System.out.println("creaking heart panel, max count clicked: sent /" + host.client.player.connection.sentCommands.getLast());
        // The ten ticks come before reading what the server received, so the request made after
        // the click is the newest entry.
        host.tick(10);
        System.out.println("  ten ticks later the save status is asked for: " + host.server.received.getLast());

        top = new Vec3(60, 66, 0);
        PartPositionMenu.open("standard", CarriagePartKind.values()[0],
                List.of(new CarriagePartAssignment.WeightedName("arch", 3, gate, "")), List.of("arch", "beam"), top, Direction.SOUTH);
        // Row 1, column 2 of 9: the eye lands at x 60 - WIDTH/2 + 2.5 * WIDTH/9, y 66 - 1.5 * ROW,
        // z 2.
        click(host, top, PartPositionMenuRaycast.WIDTH, 1, 2, 9); // the entry's weight
        System.out.println("part position menu, weight clicked: sent " + host.server.received.getLast());

        BlockPos anchor = new BlockPos(80, 65, 0);
        StagePanelMenu.open("mines", anchor, Direction.SOUTH, List.of(new StageBlocksSyncPacket.BlockCount("stone", 12)), List.of());
        // The panel's top is the anchor's block centre (80.5, 65.5, 0.5). With one column the eye
        // stays at x 80.5, at y 65.5 - 1.5 * ROW and z 2.5.
        click(host, Vec3.atCenterOf(anchor), StagePanelMenuRaycast.WIDTH, 1, 0, 1); // the stone row
        System.out.println("stage panel, block row clicked: sent " + host.server.received.getLast());
    }

    /** Stands two blocks in front of cell {@code col} of {@code cols} in {@code row}, looks at it, ticks, clicks. */
    private static void click(HostExample host, Vec3 top, double width, int row, int col, int cols) {
        // The left edge is top.x - width/2, and each cell is width/cols wide. Rows run down from
        // top.y in steps of PanelRay.ROW, and the eye is 2 blocks toward +z.
        Vec3 eye = new Vec3(top.x - width / 2 + (col + 0.5) * width / cols, top.y - (row + 0.5) * PanelRay.ROW, top.z + 2);
        host.moveTo(eye.x, eye.y - 1.53, eye.z);
        // The camera is placed and aimed directly, so the ray starts exactly at the eye point and
        // runs along -z, straight into the panel face.
        host.client.gameRenderer.getMainCamera().setPosition(eye);
        host.client.gameRenderer.getMainCamera().setLookVector(new Vector3f(0, 0, -1));
        // One tick runs with the new camera before the press is posted.
        host.tick(1);
        // The press goes through the interaction-key event, then the release through a raw
        // left-button event, in that order.
        NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(false));
        NeoForge.EVENT_BUS.post(new InputEvent.MouseButton.Pre(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0));
    }
}
