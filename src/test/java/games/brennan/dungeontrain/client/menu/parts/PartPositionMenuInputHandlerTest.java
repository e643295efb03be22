/*
 * Drives the part position menu with clicks on grid cells over its face and checks the packets the
 * server receives. Setup closes the menu first, then opens it for variant v1 and the first part
 * kind. It holds entries arch (weight 5) and beam (weight 1) with four candidate names. Row 1 acts
 * on arch and row 2 on beam, each cell sending its own edit op.
 */
package games.brennan.dungeontrain.client.menu.parts;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.client.menu.ClientStages;
import games.brennan.dungeontrain.client.menu.CommandMenuState;
import games.brennan.dungeontrain.client.menu.PanelClicks;
import games.brennan.dungeontrain.client.menu.StagePickerScreen;
import games.brennan.dungeontrain.net.PartAssignmentEditPacket;
import games.brennan.dungeontrain.net.PartAssignmentEditPacket.Op;
import games.brennan.dungeontrain.net.PartMenuTogglePacket;
import games.brennan.dungeontrain.template.TemplateGate;
import games.brennan.dungeontrain.train.CarriagePartAssignment.WeightedName;
import games.brennan.dungeontrain.train.CarriagePartKind;
import games.brennan.dungeontrain.worldgen.TrainPhase;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class PartPositionMenuInputHandlerTest {

    private static final Vec3 TOP = new Vec3(200, 66, 0);
    private static final CarriagePartKind KIND = CarriagePartKind.values()[0];
    private static final TemplateGate GATE = new TemplateGate(0, -1, Set.of(TrainPhase.LEAD_IN));
    private static final List<WeightedName> TWO = List.of(new WeightedName("arch", 5, GATE, ""),
            new WeightedName("beam", 1, GATE, ""));
    private static final List<String> NAMES = List.of("arch", "beam", "column", "big_column");

    private Minecraft mc;

    @BeforeEach
    void setUp() {
        mc = PanelClicks.setUp();
        // PartPositionMenu is used through static calls, so closing it first drops whatever screen
        // an earlier test left it on.
        PartPositionMenu.close();
        PartPositionMenu.open("v1", KIND, TWO, NAMES, TOP, Direction.SOUTH);
    }

    private static void click(int row, int col, int cols, int button, boolean shift) {
        PanelClicks.clickAt(TOP, PartPositionMenuRaycast.WIDTH, row, col, cols, button, shift);
    }

    private static PartAssignmentEditPacket edit(Op op, String name, int value) {
        return new PartAssignmentEditPacket(op, "v1", KIND, name, value);
    }

    @Test
    void rootCellsSendTheirEdits() {
        // Row 0 holds four header cells. The entry rows use nine columns: name, weight, the
        // shift-clicked phase cell, then side and end modes. A right-click on the weight steps it
        // down.
        click(0, 2, 4, 0, false);
        click(1, 1, 9, 0, false);
        click(1, 1, 9, 1, false); // right-click on a name does nothing
        click(1, 2, 9, 0, false);
        click(1, 2, 9, 1, false);
        click(1, 6, 9, 0, true);
        click(2, 7, 9, 0, false);
        click(2, 8, 9, 0, false);
        // This header click sends no packet; the next click reads row 2 as ten columns to reach
        // the remove cell, and the last header click sends PartMenuTogglePacket(false).
        click(0, 1, 4, 0, false);
        click(2, 9, 10, 0, false);
        click(0, 3, 4, 0, false);
        assertEquals(List.of(edit(Op.CLEAR, "", 0), edit(Op.PREVIEW_ENTRY, "arch", 0), edit(Op.BUMP_WEIGHT, "arch", 1),
                edit(Op.BUMP_WEIGHT, "arch", -1), edit(Op.TOGGLE_OTHER_PHASES, "arch", 1),
                edit(Op.CYCLE_SIDE_MODE, "beam", 0), edit(Op.CYCLE_END_MODE, "beam", 0), edit(Op.REMOVE, "beam", 0),
                new PartMenuTogglePacket(false)), MinecraftServer.current().received);
    }

    @Test
    void searchNarrowsTheNamesAndAResultIsAdded() {
        click(0, 0, 4, 0, false);
        assertEquals(PartPositionMenu.Screen.ADD_SEARCH, PartPositionMenu.screen());
        click(0, 1, 2, 0, false);
        // Uppercase COL still matches column and big_column. The second result row, row 2, is
        // big_column, and adding it returns to the root screen.
        for (char c : "COL".toCharArray()) mc.screen.charTyped(c, 0);
        mc.screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertNull(mc.screen);
        click(2, 0, 1, 0, false);
        assertEquals(List.of(edit(Op.ADD, "big_column", 0)), MinecraftServer.current().received);
        assertEquals(PartPositionMenu.Screen.ROOT, PartPositionMenu.screen());

        // Once the menu closes, the open search screen is dropped on the next tick.
        PartPositionMenu.enterSearch();
        mc.setScreen(new PartMenuSearchScreen());
        PartPositionMenu.close();
        mc.tick();
        assertNull(mc.screen);
    }

    @Test
    void staleEntryIndexSendsNothing() {
        Vec3 at = PanelClicks.cell(TOP, PartPositionMenuRaycast.WIDTH, 2, 1, 9);
        // Aiming at beam's row and ticking records the hovered entry. Reopening with arch alone
        // makes that index stale, so the later click sends nothing.
        PanelClicks.aim(at, at.add(0, 0, 2));
        mc.tick();
        PartPositionMenu.open("v1", KIND, TWO.subList(0, 1), NAMES, TOP, Direction.SOUTH);
        PanelClicks.click(0, false);
        assertTrue(MinecraftServer.current().received.isEmpty());
    }

    @Test
    void stageCellOpensThePickerWhichSetsTheEntrysStage() {
        ClientStages.set(List.of(new ClientStages.Info("mines"), new ClientStages.Info("caves")));
        click(1, 0, 9, 0, false);
        assertTrue(CommandMenuState.isOpen());
        // Half a row below the first picker row lands in the second row, caves, which is set as
        // arch's stage.
        mc.screen.mouseClicked(10, StagePickerScreen.TOP + StagePickerScreen.ROW_HEIGHT * 1.5, 0);
        assertNull(mc.screen);
        assertEquals(List.of(new PartAssignmentEditPacket(Op.SET_STAGE, "v1", KIND, "arch", 0, "caves")),
                MinecraftServer.current().received);
    }
}
