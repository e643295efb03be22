/*
 * Turns clicks on the world-placed creaking heart settings panel into chat commands, and closes
 * the panel once it stops being valid. A shared WorldPanelInput finds the hovered hit, checks
 * shouldHandle, and passes the hit, shift state and mouse button to dispatch. Dispatch either
 * builds a command from the panel's command prefix and its current settings, or hands a number
 * field to the stepper. Every command or stepper click arms a tick countdown, and the client tick
 * requests a fresh editor save status when that countdown reaches zero.
 */
package games.brennan.dungeontrain.client.menu.creakingheart;

import games.brennan.dungeontrain.client.menu.ClientStages;
import games.brennan.dungeontrain.client.menu.CommandMenuState;
import games.brennan.dungeontrain.client.menu.CommandRunner;
import games.brennan.dungeontrain.client.menu.EditorSaveStatus;
import games.brennan.dungeontrain.client.menu.MenuClickModifiers;
import games.brennan.dungeontrain.client.menu.MenuLang;
import games.brennan.dungeontrain.client.menu.WorldPanelInput;
import games.brennan.dungeontrain.client.menu.blockvariant.BlockVariantMenu;
import games.brennan.dungeontrain.client.menu.number.NumberField;
import games.brennan.dungeontrain.client.menu.number.NumberPad;
import games.brennan.dungeontrain.client.menu.number.NumberStepper;
import games.brennan.dungeontrain.client.menu.number.NumberTitle;
import games.brennan.dungeontrain.compat.CreakingHeartSettings;
import games.brennan.dungeontrain.compat.CreakingHeartSettingsHolder;
import games.brennan.dungeontrain.template.TemplateGate;
import games.brennan.dungeontrain.worldgen.TrainPhase;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class CreakingHeartPanelInputHandler {

    private CreakingHeartPanelInputHandler() {}

    /**
     * Ticks left until the next save-status request, where 0 means none is pending. Each command
     * or stepper click resets it to the full delay, so several quick clicks produce one request,
     * 10 ticks after the last click.
     */
    private static int saveStatusRefreshTicks;
    private static final int SAVE_STATUS_REFRESH_DELAY = 10;

    /**
     * Shared click router for the panel. A hit of kind NONE counts as missing the panel, and hits
     * that pass shouldHandle go to dispatch.
     */
    private static final WorldPanelInput<CreakingHeartPanelLayout.Hit> INPUT =
        new WorldPanelInput<>(
            CreakingHeartPanel::hovered,
            hit -> hit.kind() == CreakingHeartPanelLayout.Kind.NONE,
            CreakingHeartPanelInputHandler::shouldHandle,
            true,
            CreakingHeartPanelInputHandler::dispatch);

    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        INPUT.onInteraction(event);
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        INPUT.onMouseButton(event);
    }

    /**
     * Runs at HIGHEST priority, so this handler sees the left-click before subscribers at normal
     * priority do.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        INPUT.onLeftClickBlock(event);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The decrement only happens while the count is positive, so the counter stops at 0 and
        // the request fires once per arming. This check comes before the isActive check, so a
        // pending refresh still fires after the panel has closed.
        if (saveStatusRefreshTicks > 0 && --saveStatusRefreshTicks == 0) {
            EditorSaveStatus.request();
        }
        if (!CreakingHeartPanel.isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            CreakingHeartPanel.close();
            return;
        }
        // Closes the panel when the player's eyes are more than 20 blocks from the anchor, or when
        // the block entity at heartPos no longer implements CreakingHeartSettingsHolder.
        if (mc.player.getEyePosition().distanceTo(CreakingHeartPanel.anchor()) > 20.0
                || !(mc.level.getBlockEntity(CreakingHeartPanel.heartPos()) instanceof CreakingHeartSettingsHolder)) {
            CreakingHeartPanel.close();
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        CreakingHeartPanel.close();
    }

    /**
     * Handle clicks only while the panel is active and neither the command menu
     * nor the block variant menu is open.
     */
    private static boolean shouldHandle() {
        if (!CreakingHeartPanel.isActive()) return false;
        if (CommandMenuState.isOpen()) return false;
        if (BlockVariantMenu.isActive()) return false;
        return true;
    }

    private static void dispatch(CreakingHeartPanelLayout.Hit hit, boolean shift, int button) {
        // Number steppers respond to right-click too; all other widgets are left-click only.
        boolean isNumber = hit.kind() == CreakingHeartPanelLayout.Kind.COUNT_MIN
            || hit.kind() == CreakingHeartPanelLayout.Kind.COUNT_MAX
            || hit.kind() == CreakingHeartPanelLayout.Kind.MIN
            || hit.kind() == CreakingHeartPanelLayout.Kind.MAX;
        // On number widgets a right-click steps the value the other way; elsewhere it is ignored
        // before any click sound plays.
        if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT && !isNumber) return; // plain right-click on a toggle does nothing
        // A backdrop click only dismisses the open popup, and it returns before the click sound
        // plays.
        if (hit.kind() == CreakingHeartPanelLayout.Kind.BACKDROP) {
            CreakingHeartPanel.setPopup(CreakingHeartPanel.Popup.NONE);
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        String p = CreakingHeartPanel.commandPrefix();
        CreakingHeartSettings s = CreakingHeartPanel.settings();
        TemplateGate g = s.gate();
        switch (hit.kind()) {
            case CLOSE -> CreakingHeartPanel.close();
            // Toggles send the opposite of the current value. For example, with day currently on,
            // the command sent is "<prefix> day off".
            case DAY -> run(p + " day " + (s.day() ? "off" : "on"));
            case NIGHT -> run(p + " night " + (s.night() ? "off" : "on"));
            // Counts run from 1 to 8. The maximum count takes the current minimum count as its
            // lower bound, so it cannot be stepped below the minimum.
            case COUNT_MIN -> clickNumber(NumberField.ofCommand(MenuLang.t("creaking_heart.count_title"), p + " mincount", s.minCount(), 1, 8, false), button, shift);
            case COUNT_MAX -> clickNumber(NumberField.ofCommand(MenuLang.t("creaking_heart.count_title"), p + " maxcount", s.maxCount(), s.minCount(), 8, false), button, shift);
            // Levels run from 0 to 1000. The maximum level takes the current minimum level as its
            // lower bound.
            case MIN -> clickNumber(NumberField.ofCommand(NumberTitle.of("min_level"), p + " minlevel", g.minLevel(), 0, 1000, false), button, shift);
            case MAX -> clickNumber(NumberField.ofCommand(NumberTitle.of("max_level"), p + " maxlevel", g.maxLevel(), g.minLevel(), 1000, true), button, shift);
            // Clicking STAGE again while the stage popup is open closes the popup.
            case STAGE -> CreakingHeartPanel.setPopup(CreakingHeartPanel.popup() == CreakingHeartPanel.Popup.STAGE
                ? CreakingHeartPanel.Popup.NONE : CreakingHeartPanel.Popup.STAGE);
            case STAGE_OPTION -> {
                List<ClientStages.Info> stages = ClientStages.all();
                // Option 0 sends "stage custom", and option i selects stage i-1 from ClientStages.
                // For example, index 2 picks the second stage. An index past the end of the list
                // sends nothing, but the popup still closes.
                int i = hit.index();
                if (i == 0) run(p + " stage custom");
                else if (i - 1 < stages.size()) run(p + " stage " + stages.get(i - 1).id());
                CreakingHeartPanel.setPopup(CreakingHeartPanel.Popup.NONE);
            }
            case BAND -> {
                TrainPhase[] phases = TrainPhase.values();
                if (hit.index() >= 0 && hit.index() < phases.length) {
                    TrainPhase phase = phases[hit.index()];
                    // A shift-click sends "others" for that phase. A plain click flips the phase's
                    // membership in the gate, sending "off" if it is present and "on" if it is
                    // not. An index outside TrainPhase.values() is ignored.
                    String op = shift ? "others" : (g.phases().contains(phase) ? "off" : "on");
                    run(p + " phase " + phase.token() + " " + op);
                }
            }
            default -> {}
        }
    }

    /** Dispatch {@code command} and refresh the save-status marker shortly after. */
    private static void run(String command) {
        CommandRunner.run(command);
        saveStatusRefreshTicks = SAVE_STATUS_REFRESH_DELAY;
    }

    /** Apply a stepper click and refresh the save-status marker shortly after. */
    private static void clickNumber(NumberField field, int button, boolean shift) {
        NumberStepper.click(field, button, shift, MenuClickModifiers.cmdDown(), NumberPad.returningTo(null));
        saveStatusRefreshTicks = SAVE_STATUS_REFRESH_DELAY;
    }

}
