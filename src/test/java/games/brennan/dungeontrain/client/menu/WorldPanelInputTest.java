/*
 * Tests how WorldPanelInput turns input events over an in-world panel into one callback per click.
 * A press while a cell is hovered is cancelled and arms the input, and only a release of that same
 * button fires. The release must come with no screen open, still over the panel, and while the
 * panel still handles input. The hovered value, the handle flag and the fired log are plain
 * fields, so each test steers the input by setting them between events.
 */
package games.brennan.dungeontrain.client.menu;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.InputEvent.InteractionKeyMappingTriggered;
import net.neoforged.neoforge.client.event.InputEvent.MouseButton;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.LeftClickBlock;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldPanelInputTest {

    /**
     * The hovered value. "none" counts as off the panel, through the predicate passed below.
     */
    private final AtomicReference<String> hover = new AtomicReference<>("cell");
    private final AtomicBoolean handle = new AtomicBoolean(true);
    private final List<String> fired = new ArrayList<>();
    /**
     * Each fire records the hit, the shift flag and the button as one string.
     */
    private final WorldPanelInput<String> in = new WorldPanelInput<>(hover::get, "none"::equals, handle::get, true,
            (hit, shift, button) -> fired.add(hit + " " + shift + " " + button));
    private Minecraft mc;

    @BeforeEach
    void setUp() {
        mc = PanelClicks.setUp();
    }

    private static final int L = GLFW_MOUSE_BUTTON_LEFT, R = GLFW_MOUSE_BUTTON_RIGHT;

    private void release(int button) {
        // A release with no modifiers.
        in.onMouseButton(new MouseButton.Pre(button, GLFW_RELEASE, 0));
    }

    /**
     * True posts the use key (right button) and false the attack key (left button).
     */
    private void press(boolean use) {
        in.onInteraction(new InteractionKeyMappingTriggered(use));
    }

    @Test
    void pressOverPanelIsCancelledAndArmedAndItsReleaseFiresOncePressOffItIsNot() {
        mc.gameMode = new MultiPlayerGameMode();
        mc.gameMode.destroying = true;
        var press = new InteractionKeyMappingTriggered(false);
        var dig = new LeftClickBlock();
        in.onInteraction(press);
        in.onLeftClickBlock(dig);
        // A press over the panel cancels both the key mapping and the block dig.
        assertTrue(press.isCanceled() && dig.isCanceled());
        assertFalse(press.shouldSwingHand() || mc.gameMode.destroying);
        // The hit result is set to MISS, so the block behind the panel is not targeted.
        assertEquals(HitResult.Type.MISS, mc.hitResult.getType());
        in.onMouseButton(new MouseButton.Pre(L, GLFW_RELEASE, GLFW_MOD_SHIFT));
        // The second release does not fire again, because the first one spent the press.
        release(L);
        assertEquals(List.of("cell true 0"), fired);

        hover.set("none"); // a press off the panel is left to the game
        press = new InteractionKeyMappingTriggered(false);
        dig = new LeftClickBlock();
        in.onInteraction(press);
        in.onLeftClickBlock(dig);
        assertFalse(press.isCanceled() || dig.isCanceled());
        assertEquals(WorldPanelInput.Arm.IDLE, in.arm());
    }

    @Test
    void releaseFiresOnlyForTheArmingButtonOnThePanelWithNoScreenWhileHandled() {
        press(true);
        // A left release does not match the right-button press.
        release(L);
        mc.screen = new Screen(Component.literal("gui")) {};
        // With a screen open the release is ignored but the press stays armed, so the next right
        // release fires.
        release(R);
        assertTrue(fired.isEmpty());
        mc.screen = null;
        release(R);
        assertEquals(List.of("cell false 1"), fired);
        // Released off the panel: the press is spent.
        press(false);
        hover.set("none");
        release(L);
        hover.set("cell");
        release(L);
        // The panel stops handling input between press and release: the press is dropped.
        press(false);
        handle.set(false);
        release(L);
        handle.set(true);
        release(L);
        // Only the first release fired, so neither dropped press fired later.
        assertEquals(1, fired.size());
    }

    @Test
    void leftOnlyPanelLeavesUseToTheGameAndNeverFiresOnRightRelease() {
        WorldPanelInput<String> left = WorldPanelInput.leftOnly(hover::get, "none"::equals, handle::get, fired::add);
        var use = new InteractionKeyMappingTriggered(true);
        left.onInteraction(use);
        // The use key is not cancelled and nothing is armed.
        assertFalse(use.isCanceled());
        assertEquals(WorldPanelInput.Arm.IDLE, left.arm());
        left.onInteraction(new InteractionKeyMappingTriggered(false));
        left.onMouseButton(new MouseButton.Pre(R, GLFW_RELEASE, 0));
        // An attack press arms the left button, and a right release neither fires nor clears it.
        assertEquals(L, left.arm().button());
        assertTrue(fired.isEmpty());
    }
}
