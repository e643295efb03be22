/*
 * Drives the stage panel menu with simulated clicks and checks what each click produces. Each test
 * starts from a panel opened at a fixed anchor facing south. That panel lists two block counts,
 * stone and dirt, and one part, door, with the options oak and iron. Clicks address grid cells by
 * row, column and the number of columns in that row. The tests then read the edit packets the
 * server received, the commands the player's connection sent, the open screen, or the panel's
 * facing.
 */
package games.brennan.dungeontrain.client.menu.stagepanel;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.client.menu.PanelClicks;
import games.brennan.dungeontrain.client.menu.StageDuplicateNameScreen;
import games.brennan.dungeontrain.net.StageBlocksSyncPacket.BlockCount;
import games.brennan.dungeontrain.net.StageBlocksSyncPacket.PartEntry;
import games.brennan.dungeontrain.net.StagePanelEditPacket;
import games.brennan.dungeontrain.net.StagePanelEditPacket.Op;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StagePanelMenuInputHandlerTest {

    /**
     * TOP, the centre of the anchor block, is the point that clickAt measures cell positions from,
     * so it must match the anchor that setUp opens.
     */
    private static final BlockPos ANCHOR = new BlockPos(300, 66, 0);
    private static final Vec3 TOP = Vec3.atCenterOf(ANCHOR);

    private Minecraft mc;

    @BeforeEach
    void setUp() {
        mc = PanelClicks.setUp();
        open(ANCHOR);
    }

    private static void open(BlockPos anchor) {
        StagePanelMenu.open("s1", anchor, Direction.SOUTH, List.of(new BlockCount("stone", 9), new BlockCount("dirt", 2)),
                List.of(new PartEntry("door", List.of("oak", "iron"))));
    }

    /**
     * A row is split into cols equal cells across StagePanelMenuRaycast.WIDTH, and col picks one
     * of them. Button 0 is a left click and 1 a right click; the final false is passed through
     * unchanged.
     */
    private static void click(int row, int col, int cols, int button) {
        PanelClicks.clickAt(TOP, StagePanelMenuRaycast.WIDTH, row, col, cols, button, false);
    }

    @Test
    void cellsSendTheirEditsAndCloseDeselects() {
        // Cell 3 of the four-cell top row sends TOGGLE_HIDE_UNUSED with an empty argument; the
        // right click on the same cell adds nothing to the received list.
        click(0, 3, 4, 0);
        click(0, 3, 4, 1); // right clicks keep to the game
        // The single cell of row 2 swaps "dirt", the second block count, and cell 1 of the
        // two-cell row 3 swaps "iron", the door's second option.
        click(2, 0, 1, 0);
        click(3, 1, 2, 0);
        // Cell 0 of the top row sends no edit packet; it produces only the deselect command
        // checked below.
        click(0, 0, 4, 0);
        assertEquals(List.of(new StagePanelEditPacket(Op.TOGGLE_HIDE_UNUSED, "s1", ""),
                new StagePanelEditPacket(Op.SWAP_BLOCK, "s1", "dirt"), new StagePanelEditPacket(Op.SWAP_BLOCK, "s1", "iron")),
                MinecraftServer.current().received);
        assertEquals(List.of("dungeontrain editor stage deselect"), mc.player.connection.sentCommands);
    }

    @Test
    void duplicateAsksForANameAndDuplicatesUnderIt() {
        click(0, 1, 4, 0);
        assertInstanceOf(StageDuplicateNameScreen.class, mc.screen);
        // The typed name "copy 2" reaches the duplicate command as "copy2", so the space is
        // dropped along the way.
        for (char c : "copy 2".toCharArray()) mc.screen.charTyped(c, 0);
        mc.screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertNull(mc.screen);
        assertEquals(List.of("dungeontrain editor stage duplicate s1 copy2"), mc.player.connection.sentCommands);
    }

    @Test
    void faceTurnsThePanelTowardTheCamera() {
        BlockPos anchor = new BlockPos(310, 66, 0);
        open(anchor);
        // Aims at cell 2 of the top row, toward a point offset 3 along x and 1 along z. The x
        // offset is the larger, and the panel ends up facing EAST.
        Vec3 at = PanelClicks.cell(Vec3.atCenterOf(anchor), StagePanelMenuRaycast.WIDTH, 0, 2, 4);
        PanelClicks.aim(at, at.add(3, 0, 1));
        mc.tick();
        PanelClicks.click(0, false);
        assertEquals(Direction.EAST, StagePanelMenu.facing());
    }
}
