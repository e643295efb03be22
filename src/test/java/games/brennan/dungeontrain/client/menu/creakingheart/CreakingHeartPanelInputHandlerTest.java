/*
 * Drives the creaking heart panel through clicks on grid cells of its face and checks the chat
 * commands the client sends. Setup puts a heart block entity at HEART and registers two client
 * stages, mines and caves. It then opens the panel with day on, night off, counts 2 and 4, and a
 * gate with level 0, max -1 and only the lead-in phase. Each test then reads one thing: the
 * sent-command list, the popup state, the server inbox or the active flag.
 */
package games.brennan.dungeontrain.client.menu.creakingheart;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.client.menu.ClientStages;
import games.brennan.dungeontrain.client.menu.EditorSaveStatus;
import games.brennan.dungeontrain.client.menu.PanelClicks;
import games.brennan.dungeontrain.client.menu.number.NumberField;
import games.brennan.dungeontrain.client.menu.number.NumberPad;
import games.brennan.dungeontrain.client.menu.number.NumberStepper;
import games.brennan.dungeontrain.client.menu.number.NumberTitle;
import games.brennan.dungeontrain.compat.CreakingHeartSettings;
import games.brennan.dungeontrain.compat.CreakingHeartSettingsHolder;
import games.brennan.dungeontrain.template.TemplateGate;
import games.brennan.dungeontrain.worldgen.TrainPhase;

import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CreakingHeartPanelInputHandlerTest {

    private static final BlockPos HEART = new BlockPos(100, 64, -1);
    private static final Vec3 TOP = new Vec3(100.5, 66, 0);
    /**
     * Passed to open as the panel's prefix, so every expected command is P plus a verb; its
     * coordinates match HEART.
     */
    private static final String P = "dungeontrain creakingheart 100 64 -1";

    /**
     * Bare block entity holding settings; setup stores it at HEART, and removing it simulates the
     * heart being gone.
     */
    static final class Heart extends BlockEntity implements CreakingHeartSettingsHolder {}

    private Minecraft mc;

    @BeforeEach
    void setUp() {
        mc = PanelClicks.setUp();
        mc.level.blockEntities.put(HEART, new Heart());
        ClientStages.set(List.of(new ClientStages.Info("mines"), new ClientStages.Info("caves")));
        CreakingHeartPanel.open(HEART, TOP, Direction.SOUTH, P, new CreakingHeartSettings(true, false, 2, 4,
                new TemplateGate(0, -1, Set.of(TrainPhase.LEAD_IN))));
    }

    /**
     * Row and column pick a cell in a grid of cols columns across the panel width; button 0 is
     * left and 1 is right.
     */
    private void click(int row, int col, int cols, int button, boolean shift) {
        PanelClicks.clickAt(TOP, CreakingHeartPanelLayout.WIDTH, row, col, cols, button, shift);
    }

    @Test
    void togglesStepsAndPhasesRunUnderThePanelPrefix() {
        click(1, 0, 2, 0, false);
        click(1, 1, 2, 0, false);
        click(1, 0, 2, 1, false); // right-click on a toggle
        // The left click here and the right click on the next line both start from the opened
        // count 2 and send 3 and 1. A sent command therefore does not change the value the panel
        // holds.
        click(2, 0, 2, 0, false);
        click(2, 0, 2, 1, false);
        click(3, 0, 2, 1, false); // min level 0 cannot step down
        click(3, 1, 2, 0, false); // unbounded max level is not stepped
        click(5, 0, 2, 0, false);
        click(5, 1, 2, 0, true);
        // Three of the nine clicks send nothing: the right-click on a toggle, the step below 0 and
        // the step on max -1.
        assertEquals(List.of(P + " day off", P + " night on", P + " mincount 3", P + " mincount 1",
                P + " phase lead_in off", P + " phase spheres others"), mc.player.connection.sentCommands);
    }

    @Test
    void stagePopupPicksAStageAndItsBackdropOnlyClosesIt() {
        // Row 4 opens the stage popup; inside it, rows 0 to 2 are its three options.
        click(4, 0, 1, 0, false);
        assertEquals(CreakingHeartPanel.Popup.STAGE, CreakingHeartPanel.popup());
        // Row 2 sends "stage caves" and closes the popup; row 0 later sends "stage custom".
        click(2, 0, 1, 0, false);
        assertEquals(CreakingHeartPanel.Popup.NONE, CreakingHeartPanel.popup());
        click(4, 0, 1, 0, false);
        click(0, 0, 1, 0, false);
        click(4, 0, 1, 0, false);
        click(5, 0, 1, 0, false); // backdrop below the three options
        assertEquals(CreakingHeartPanel.Popup.NONE, CreakingHeartPanel.popup());
        assertEquals(List.of(P + " stage caves", P + " stage custom"), mc.player.connection.sentCommands);
    }

    @Test
    void saveStatusIsRequestedTenTicksAfterTheLastCommand() {
        click(1, 0, 2, 0, false);
        // The inbox is cleared after the click, so only packets sent on later ticks are counted.
        MinecraftServer.current().received.clear();
        for (int i = 0; i < 9; i++) mc.tick();
        assertTrue(MinecraftServer.current().received.isEmpty());
        mc.tick();
        assertEquals(List.of(new EditorSaveStatus.Request()), MinecraftServer.current().received);
    }

    @Test
    void panelClosesWhenThePlayerWalksAwayOrTheHeartIsGone() {
        // At 19 blocks the panel stays open and at 21 it closes on the next tick, so the reach
        // limit lies between the two.
        PanelClicks.aim(TOP, TOP.add(0, 0, 19));
        mc.tick();
        assertTrue(CreakingHeartPanel.isActive());
        PanelClicks.aim(TOP, TOP.add(0, 0, 21));
        mc.tick();
        assertFalse(CreakingHeartPanel.isActive());
        // Reopens with the panel's current settings so the heart-removal case starts from an open
        // panel.
        CreakingHeartPanel.open(HEART, TOP, Direction.SOUTH, P, CreakingHeartPanel.settings());
        mc.level.blockEntities.remove(HEART);
        mc.tick();
        assertFalse(CreakingHeartPanel.isActive());
    }

    @Test
    void commandClickOpensAPadThatTakesOnlyValuesTheFieldAllows() {
        NumberField maxLevel = NumberField.ofCommand(NumberTitle.of("max_level"), P + " maxlevel", 5, 3, 1000, true);
        // The title key max_level is shown as "Max level" on the pad screen.
        NumberStepper.click(maxLevel, GLFW.GLFW_MOUSE_BUTTON_LEFT, false, true, NumberPad.returningTo(null));
        assertEquals("Max level", mc.screen.getTitle().getString());
        for (char c : "2000".toCharArray()) mc.screen.charTyped(c, 0);
        mc.screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        // Four backspaces clear the four typed digits. This shows Enter on 2000, which is above
        // 1000, neither closed the pad nor sent anything.
        for (int i = 0; i < 4; i++) mc.screen.keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        mc.screen.charTyped('-', 0);
        mc.screen.charTyped('1', 0);
        // -1 is taken even though it is below 3 and 5, so these field arguments let -1 through;
        // Enter then closes the screen and sends it.
        mc.screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        assertNull(mc.screen);
        assertEquals(List.of(P + " maxlevel -1"), mc.player.connection.sentCommands);
    }
}
