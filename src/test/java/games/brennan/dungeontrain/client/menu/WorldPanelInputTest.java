package games.brennan.dungeontrain.client.menu;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class WorldPanelInputTest {

    private final AtomicReference<String> hover = new AtomicReference<>("cell");
    private final AtomicBoolean handle = new AtomicBoolean(true);
    private final List<String> fired = new ArrayList<>();
    private Minecraft mc;

    @BeforeEach
    void setUp() {
        mc = PanelClicks.setUp();
    }

    private WorldPanelInput<String> input(boolean rightClickArms) {
        return new WorldPanelInput<>(hover::get, "none"::equals, handle::get, rightClickArms,
                (hit, shift, button) -> fired.add(hit + " " + shift + " " + button));
    }

    private static InputEvent.MouseButton.Pre release(int button, int mods) {
        return new InputEvent.MouseButton.Pre(button, GLFW.GLFW_RELEASE, mods);
    }

    @Test
    void pressOverPanelIsCancelledAndArmedAndItsReleaseFiresOnce() {
        WorldPanelInput<String> in = input(true);
        mc.gameMode = new MultiPlayerGameMode();
        mc.gameMode.destroying = true;
        var press = new InputEvent.InteractionKeyMappingTriggered(false);
        in.onInteraction(press);
        assertTrue(press.isCanceled());
        assertFalse(press.shouldSwingHand());
        assertEquals(HitResult.Type.MISS, mc.hitResult.getType());
        assertFalse(mc.gameMode.destroying);
        assertEquals(WorldPanelInput.Arm.pressed(GLFW.GLFW_MOUSE_BUTTON_LEFT, false), in.arm());
        var dig = new PlayerInteractEvent.LeftClickBlock();
        in.onLeftClickBlock(dig);
        assertTrue(dig.isCanceled());

        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_MOD_SHIFT));
        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0));
        assertEquals(List.of("cell true 0"), fired);
        assertEquals(WorldPanelInput.Arm.IDLE, in.arm());
    }

    @Test
    void pressOffThePanelIsLeftToTheGame() {
        WorldPanelInput<String> in = input(true);
        hover.set("none");
        var press = new InputEvent.InteractionKeyMappingTriggered(false);
        in.onInteraction(press);
        var dig = new PlayerInteractEvent.LeftClickBlock();
        in.onLeftClickBlock(dig);
        assertFalse(press.isCanceled());
        assertFalse(dig.isCanceled());
        assertEquals(WorldPanelInput.Arm.IDLE, in.arm());
    }

    @Test
    void releaseFiresOnlyForTheArmingButtonOnThePanelWithNoScreenWhileHandled() {
        WorldPanelInput<String> in = input(true);
        in.onInteraction(new InputEvent.InteractionKeyMappingTriggered(true));
        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0));
        mc.screen = new Screen(Component.literal("gui")) {};
        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0));
        assertTrue(fired.isEmpty());
        mc.screen = null;
        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0));
        assertEquals(List.of("cell false 1"), fired);

        // Released off the panel: the press is spent and nothing fires.
        in.onInteraction(new InputEvent.InteractionKeyMappingTriggered(false));
        hover.set("none");
        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0));
        hover.set("cell");
        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0));
        // The panel stops handling input between press and release: the press is dropped.
        in.onInteraction(new InputEvent.InteractionKeyMappingTriggered(false));
        handle.set(false);
        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0));
        handle.set(true);
        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_LEFT, 0));
        assertEquals(1, fired.size());
    }

    @Test
    void leftOnlyPanelNeverFiresOnRightRelease() {
        WorldPanelInput<String> in = WorldPanelInput.leftOnly(hover::get, "none"::equals, handle::get, fired::add);
        in.onInteraction(new InputEvent.InteractionKeyMappingTriggered(true));
        assertEquals(GLFW.GLFW_MOUSE_BUTTON_LEFT, in.arm().button());
        in.onMouseButton(release(GLFW.GLFW_MOUSE_BUTTON_RIGHT, 0));
        assertTrue(fired.isEmpty());
    }
}
