/*
 * Turns clicks aimed at the in-world part position menu into menu navigation or edit packets sent
 * to the server. A shared WorldPanelInput reads the hovered hit, treats NONE cells as misses, and
 * passes captured clicks to dispatch only while shouldHandle allows it. dispatch plays a click
 * sound, then branches on the menu's current screen. The root screen edits, previews or clears
 * entries for the current variant and part kind, and the search screen adds a registered name.
 * Each client tick closes a stale search screen and, while no screen or command menu is open,
 * refreshes the hovered cell with a raycast.
 */
package games.brennan.dungeontrain.client.menu.parts;

import games.brennan.dungeontrain.client.menu.CommandMenuState;
import games.brennan.dungeontrain.client.menu.MenuClickModifiers;
import games.brennan.dungeontrain.client.menu.StagePickerScreen;
import games.brennan.dungeontrain.client.menu.WorldPanelInput;
import games.brennan.dungeontrain.client.menu.number.NumberField;
import games.brennan.dungeontrain.client.menu.number.NumberPad;
import games.brennan.dungeontrain.client.menu.number.NumberStepper;
import games.brennan.dungeontrain.client.menu.number.NumberTitle;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.PartAssignmentEditPacket;
import games.brennan.dungeontrain.net.PartMenuTogglePacket;
import games.brennan.dungeontrain.train.CarriagePartAssignment;
import games.brennan.dungeontrain.train.CarriagePartKind;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class PartPositionMenuInputHandler {

    /**
     * The hovered hit comes from PartPositionMenu.hovered, which the tick raycast fills. A hit of
     * kind NONE counts as no panel under the cursor, so the click falls through to the game.
     */
    private static final WorldPanelInput<PartPositionMenu.Hit> INPUT = new WorldPanelInput<>(
        PartPositionMenu::hovered,
        hit -> hit.kind() == PartPositionMenu.CellKind.NONE,
        PartPositionMenuInputHandler::shouldHandle,
        true,
        PartPositionMenuInputHandler::dispatch);

    private PartPositionMenuInputHandler() {}

    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        INPUT.onInteraction(event);
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        INPUT.onMouseButton(event);
    }

    /**
     * HIGHEST priority means this listener runs before normal-priority listeners, so the block
     * left-click is seen while the panel is hovered.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        INPUT.onLeftClickBlock(event);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Close the search screen if the menu was dismissed/backed out of it.
        if (mc.screen instanceof PartMenuSearchScreen
                && (!PartPositionMenu.isActive() || PartPositionMenu.screen() != PartPositionMenu.Screen.ADD_SEARCH)) {
            mc.setScreen(null);
        }
        // This runs after the search-screen check, so a menu that was just dismissed still closes
        // its search screen first.
        if (!PartPositionMenu.isActive()) return;
        // Hover is refreshed only with no screen open. While the search screen or the command menu
        // is up, the last hovered cell stays frozen.
        if (mc.screen == null && !CommandMenuState.isOpen()) PartPositionMenuRaycast.updateHovered();
    }


    /**
     * Capture stops when the menu is inactive or the command menu is open, so input then reaches
     * the game or that menu.
     */
    private static boolean shouldHandle() {
        if (!PartPositionMenu.isActive()) return false;
        if (CommandMenuState.isOpen()) return false; // don't capture game input over a menu screen
        return true;
    }

    private static void dispatch(PartPositionMenu.Hit hit, boolean shift, int button) {
        // Right-click is only handled on the number cells (weight, min level, max level);
        // on any other cell it is left to the game.
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && !isNumberCell(hit)) return;
        Minecraft mc = Minecraft.getInstance();
        // The sound manager is null-checked before the UI click sound is played.
        if (mc.getSoundManager() != null) {
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
        // Any screen other than ROOT is routed to the search dispatcher.
        if (PartPositionMenu.screen() == PartPositionMenu.Screen.ROOT) dispatchRoot(hit, shift, button);
        else dispatchSearch(hit);
    }

    /** True when a right-click should be captured for typeable number occupants. */
    private static boolean isNumberCell(PartPositionMenu.Hit hit) {
        // Number cells exist only on the root screen, so on the search screen a right-click always
        // passes through.
        if (PartPositionMenu.screen() != PartPositionMenu.Screen.ROOT) return false;
        return switch (hit.kind()) {
            case ENTRY_WEIGHT, ENTRY_MIN_LEVEL, ENTRY_MAX_LEVEL -> true;
            default -> false;
        };
    }

    /**
     * Maps an entry number value cell to its {@link NumberField}. Weight is bounded
     * {@code 1..100}, min level {@code 0..1000} and max level from the entry's min level to
     * {@code 1000} (shown as {@code -1} when unbounded). Clicks send the cell's bump op with
     * {@code ±1}; a typed value is sent with the cell's set op.
     */
    private static NumberField entryNumber(PartPositionMenu.CellKind cell, String variantId,
                                           CarriagePartKind kind, CarriagePartAssignment.WeightedName e) {
        // The record bundles each cell's title, current value, bounds, unbounded flag, and the two
        // edit ops its callbacks send.
        record Spec(String title, int value, int min, int max, boolean allowsUnbounded,
                    PartAssignmentEditPacket.Op bump, PartAssignmentEditPacket.Op set) {}
        Spec spec = switch (cell) {
            case ENTRY_MIN_LEVEL -> new Spec("min_level", e.gate().minLevel(), 0, 1000, false,
                    PartAssignmentEditPacket.Op.BUMP_MIN_LEVEL, PartAssignmentEditPacket.Op.SET_MIN_LEVEL);
            // The lower bound is the entry's own min level. With a min level of 5, for example,
            // the max level can range from 5 to 1000.
            case ENTRY_MAX_LEVEL -> new Spec("max_level",
                    e.gate().maxLevel(), e.gate().minLevel(), 1000, true,
                    PartAssignmentEditPacket.Op.BUMP_MAX_LEVEL, PartAssignmentEditPacket.Op.SET_MAX_LEVEL);
            // The default branch covers ENTRY_WEIGHT and any other cell passed in, and maps them
            // to weight in the range 1..100.
            default -> new Spec("weight", e.weight(), 1, 100, false,
                    PartAssignmentEditPacket.Op.BUMP_WEIGHT, PartAssignmentEditPacket.Op.SET_WEIGHT);
        };
        String name = e.name();
        // The first two callbacks send the bump op with +1 and -1. The third sends the set op with
        // the typed value v. Each callback identifies the entry by variant, kind and name.
        return new NumberField(
            NumberTitle.of(spec.title()), spec.value(), spec.min(), spec.max(), spec.allowsUnbounded(),
            () -> DungeonTrainNet.sendToServer(
                new PartAssignmentEditPacket(spec.bump(), variantId, kind, name, 1)),
            () -> DungeonTrainNet.sendToServer(
                new PartAssignmentEditPacket(spec.bump(), variantId, kind, name, -1)),
            v -> DungeonTrainNet.sendToServer(
                new PartAssignmentEditPacket(spec.set(), variantId, kind, name, v)));
    }

    /**
     * Handles root-screen clicks. If no part kind is selected, the click is consumed (the sound
     * has already played) and nothing is sent.
     */
    private static void dispatchRoot(PartPositionMenu.Hit hit, boolean shift, int button) {
        CarriagePartKind kind = PartPositionMenu.kind();
        if (kind == null) return;
        String variantId = PartPositionMenu.variantId();
        switch (hit.kind()) {
            case ADD -> PartPositionMenu.enterSearch();
            case REMOVE -> PartPositionMenu.toggleRemoveMode();
            // CLEAR targets the whole kind rather than one entry, so it carries an empty name and
            // a zero value.
            case CLEAR -> DungeonTrainNet.sendToServer(new PartAssignmentEditPacket(
                PartAssignmentEditPacket.Op.CLEAR, variantId, kind, "", 0));
            // Closing is asked of the server through a toggle packet. The menu is not closed
            // locally here.
            case CLOSE -> DungeonTrainNet.sendToServer(new PartMenuTogglePacket(false));
            case ENTRY_STAGE, ENTRY_NAME, ENTRY_WEIGHT, ENTRY_MIN_LEVEL, ENTRY_MAX_LEVEL, ENTRY_PHASE, ENTRY_REMOVE_X, ENTRY_SIDE_MODE, ENTRY_END_MODE -> {
                List<CarriagePartAssignment.WeightedName> entries = PartPositionMenu.entries();
                // The hit index can be stale if the entry list changed since the last raycast, so
                // out-of-range indexes are ignored.
                if (hit.index() < 0 || hit.index() >= entries.size()) return;
                CarriagePartAssignment.WeightedName e = entries.get(hit.index());
                switch (hit.kind()) {
                    case ENTRY_STAGE -> CommandMenuState.openAt(StagePickerScreen.forParts(
                        variantId, kind, e.name(), e.stageId()));
                    case ENTRY_NAME -> DungeonTrainNet.sendToServer(new PartAssignmentEditPacket(
                        PartAssignmentEditPacket.Op.PREVIEW_ENTRY, variantId, kind, e.name(), 0));
                    // NumberStepper decides from the button, shift and command modifier whether to
                    // bump the value or open the pad. The pad returns to no screen when finished.
                    case ENTRY_WEIGHT, ENTRY_MIN_LEVEL, ENTRY_MAX_LEVEL -> NumberStepper.click(
                        entryNumber(hit.kind(), variantId, kind, e), button, shift,
                        MenuClickModifiers.cmdDown(), NumberPad.returningTo(null));
                    case ENTRY_PHASE -> {
                        // A negative phase slot means the click landed in the phase cell but on no
                        // slot, so nothing is sent.
                        if (hit.phaseSlot() < 0) return;
                        // Shift-click toggles every other phase, and a plain click toggles only
                        // the clicked slot.
                        PartAssignmentEditPacket.Op op = shift
                            ? PartAssignmentEditPacket.Op.TOGGLE_OTHER_PHASES
                            : PartAssignmentEditPacket.Op.TOGGLE_PHASE;
                        DungeonTrainNet.sendToServer(new PartAssignmentEditPacket(
                            op, variantId, kind, e.name(), hit.phaseSlot()));
                    }
                    case ENTRY_REMOVE_X -> DungeonTrainNet.sendToServer(new PartAssignmentEditPacket(
                        PartAssignmentEditPacket.Op.REMOVE, variantId, kind, e.name(), 0));
                    case ENTRY_SIDE_MODE -> DungeonTrainNet.sendToServer(new PartAssignmentEditPacket(
                        PartAssignmentEditPacket.Op.CYCLE_SIDE_MODE, variantId, kind, e.name(), 0));
                    case ENTRY_END_MODE -> DungeonTrainNet.sendToServer(new PartAssignmentEditPacket(
                        PartAssignmentEditPacket.Op.CYCLE_END_MODE, variantId, kind, e.name(), 0));
                    default -> {}
                }
            }
            default -> {}
        }
    }

    /**
     * Handles search-screen clicks, with the same null-kind guard as the root screen.
     */
    private static void dispatchSearch(PartPositionMenu.Hit hit) {
        CarriagePartKind kind = PartPositionMenu.kind();
        if (kind == null) return;
        String variantId = PartPositionMenu.variantId();
        switch (hit.kind()) {
            case SEARCH_BACK -> PartPositionMenu.backToRoot();
            // The text screen opened here is closed by onClientTick once the menu leaves
            // ADD_SEARCH or becomes inactive.
            case SEARCH_FIELD -> Minecraft.getInstance().setScreen(new PartMenuSearchScreen());
            case SEARCH_RESULT -> {
                List<String> filtered = PartPositionMenu.filteredRegisteredNames();
                // Indexes are checked against the filtered list the panel shows, not the full
                // registry, since the result rows are drawn from it.
                if (hit.index() < 0 || hit.index() >= filtered.size()) return;
                DungeonTrainNet.sendToServer(new PartAssignmentEditPacket(
                    PartAssignmentEditPacket.Op.ADD, variantId, kind, filtered.get(hit.index()), 0));
                // The menu returns to root as soon as the ADD packet is sent, without waiting for
                // the server to confirm.
                PartPositionMenu.backToRoot();
            }
            default -> {}
        }
    }
}
