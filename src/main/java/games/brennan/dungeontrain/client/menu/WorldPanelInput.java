package games.brennan.dungeontrain.client.menu;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Mouse input for a panel in the world.
 *
 * <p>A press over the panel is cancelled in {@link #onInteraction} and arms; the matching release in
 * {@link #onMouseButton} fires the action, while no screen is open.
 */
public final class WorldPanelInput<H> {

    /** The single place a hover turns into an action. */
    @FunctionalInterface
    public interface Fire<H> {
        /** Runs on release, with the current hover, the shift state and the button. */
        void fire(H hit, boolean shift, int button);
    }

    /** Where the last press stands. {@link #IDLE} is no press armed. */
    public record Arm(boolean armed, int button, boolean shift) {
        /**
         * Button -1 is no mouse button, so IDLE can never match a release.
         */
        public static final Arm IDLE = new Arm(false, -1, false);

        /** An armed press of {@code button}. */
        public static Arm pressed(int button, boolean shift) {
            return new Arm(true, button, shift);
        }

        /**
         * Whether {@code button}'s {@code action} is the release that answers this press.
         */
        public boolean firesOn(int button, int action, boolean rightClickArms) {
            if (!armed) return false;
            // Only left and right buttons can arm.
            if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT && button != GLFW.GLFW_MOUSE_BUTTON_RIGHT) return false;
            // With right-click arming off, a right release never fires even if the press was
            // somehow armed with it.
            if (!rightClickArms && button != GLFW.GLFW_MOUSE_BUTTON_LEFT) return false;
            if (action != GLFW.GLFW_RELEASE) return false;
            // The release must be of the same button that armed, so pressing left and releasing
            // right does nothing.
            return button == button();
        }
    }

    private final Supplier<H> hovered;
    private final Predicate<H> isNone;
    private final BooleanSupplier shouldHandle;
    private final boolean rightClickArms;
    private final Fire<H> fire;
    /** Where the last press stands; idle until one arms it. */
    private Arm arm = Arm.IDLE;

    public WorldPanelInput(Supplier<H> hovered, Predicate<H> isNone, BooleanSupplier shouldHandle,
                    boolean rightClickArms, Fire<H> fire) {
        this.hovered = hovered;
        this.isNone = isNone;
        this.shouldHandle = shouldHandle;
        this.rightClickArms = rightClickArms;
        this.fire = fire;
    }

    /** Left clicks only; right clicks keep their vanilla behaviour. */
    public static <H> WorldPanelInput<H> leftOnly(Supplier<H> hovered, Predicate<H> isNone,
                    BooleanSupplier shouldHandle, Consumer<H> onClick) {
        return new WorldPanelInput<>(hovered, isNone, shouldHandle, false, (hit, shift, button) -> onClick.accept(hit));
    }

    public Arm arm() {
        return arm;
    }

    public void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        if (!shouldHandle.getAsBoolean()) return;
        H hit = hovered.get();
        // With right-click arming off, a use press is left to the game.
        if (isNone.test(hit) || (!rightClickArms && event.isUseItem())) {
            return;
        }
        // Cancelling here stops the normal attack or use, and no arm swing plays.
        event.setCanceled(true);
        event.setSwingHand(false);
        Minecraft mc = Minecraft.getInstance();
        // A use-item press (only reached when right-click arming is on) maps to the right button;
        // everything else arms as left.
        int button = event.isUseItem() ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT;
        // Shift is read only with no screen open, taken straight from the keyboard state.
        arm = Arm.pressed(button, mc.screen == null && shiftDown(mc));

        // Point the hit result at nothing so the press doesn't reach the block behind the panel.
        if (mc.player != null) {
            // Without this miss, vanilla would still act on the block the crosshair hit behind the
            // panel.
            mc.hitResult = BlockHitResult.miss(mc.player.getEyePosition(), Direction.UP, mc.player.blockPosition());
        }
        if (mc.gameMode != null) {
            // Stops any dig already in progress when the press lands on the panel.
            mc.gameMode.stopDestroyBlock();
        }
    }

    public void onMouseButton(InputEvent.MouseButton.Pre event) {
        if (!shouldHandle.getAsBoolean()) {
            // When the panel stops handling input, a pending press is dropped so a later release
            // cannot fire it.
            arm = Arm.IDLE;
            return;
        }
        if (Minecraft.getInstance().screen != null) {
            return; // a GUI is open, so the GUI click path owns the input
        }
        int button = event.getButton();
        if (!arm.firesOn(button, event.getAction(), rightClickArms)) return;
        // Shift counts if it was down on press or on release.
        boolean shift = arm.shift() || (event.getModifiers() & GLFW.GLFW_MOD_SHIFT) != 0;
        // Cleared before firing so one press fires at most once, even if the action throws.
        arm = Arm.IDLE;

        H hit = hovered.get();
        // The hover is checked again on release; releasing off the panel cancels the action.
        if (isNone.test(hit)) return;
        fire.fire(hit, shift, button);
    }

    public void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (!shouldHandle.getAsBoolean()) return;
        if (isNone.test(hovered.get())) return;
        // Don't dig the block behind a hovered panel.
        event.setCanceled(true);
    }

    /** Whether either shift key is held. */
    private static boolean shiftDown(Minecraft mc) {
        long window = mc.getWindow().getWindow();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }
}
