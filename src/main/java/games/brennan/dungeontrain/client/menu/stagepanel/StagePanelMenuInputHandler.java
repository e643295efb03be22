/*
 * Routes left clicks on the in-world stage panel to editor actions: a shared WorldPanelInput is
 * fed the raw input events, asks shouldHandle whether the panel may take the click, and hands the
 * hovered hit to dispatch. The hovered cell it reads is refreshed once per client tick by
 * onClientTick, so a click acts on the cell found by the most recent raycast. Dispatch either runs
 * a client command, opens a naming screen, changes panel facing, or sends a StagePanelEditPacket
 * to the server.
 */
package games.brennan.dungeontrain.client.menu.stagepanel;

import games.brennan.dungeontrain.client.EditorStatusHudOverlay;
import games.brennan.dungeontrain.client.menu.CommandMenuState;
import games.brennan.dungeontrain.client.menu.CommandRunner;
import games.brennan.dungeontrain.client.menu.EditorPanelFacing;
import games.brennan.dungeontrain.client.menu.EditorPanelFacingEvents;
import games.brennan.dungeontrain.client.menu.StageDuplicateNameScreen;
import games.brennan.dungeontrain.client.menu.WorldPanelInput;
import games.brennan.dungeontrain.client.menu.blockvariant.BlockVariantMenu;
import games.brennan.dungeontrain.client.menu.creakingheart.CreakingHeartPanel;
import games.brennan.dungeontrain.client.menu.parts.PartPositionMenu;
import games.brennan.dungeontrain.client.menu.plot.EditorTypeMenuRenderer;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.StageBlocksSyncPacket;
import games.brennan.dungeontrain.net.StagePanelEditPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Left-click dispatcher for the {@link StagePanelMenu}, built on
 * {@link WorldPanelInput}.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class StagePanelMenuInputHandler {

    /**
     * The second argument tells the input helper that a hit of kind NONE means nothing on the
     * panel is under the cursor. shouldHandle gates every click and dispatch performs it.
     */
    private static final WorldPanelInput<StagePanelMenu.Hit> INPUT =
            WorldPanelInput.leftOnly(
                    StagePanelMenu::hovered,
                    hit -> hit.kind() == StagePanelMenu.CellKind.NONE,
                    StagePanelMenuInputHandler::shouldHandle,
                    StagePanelMenuInputHandler::dispatch);

    private StagePanelMenuInputHandler() {}

    @SubscribeEvent
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        INPUT.onInteraction(event);
    }

    @SubscribeEvent
    public static void onMouseButton(InputEvent.MouseButton.Pre event) {
        INPUT.onMouseButton(event);
    }

    /**
     * Highest priority lets the panel see the block left-click before other listeners, so a click
     * on the panel can be handled before it is treated as hitting the block behind it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        INPUT.onLeftClickBlock(event);
    }

    /**
     * The hover raycast runs only while editor menus are shown, the panel is active and no GUI
     * screen is open. Otherwise the hovered cell keeps whatever the last raycast stored.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (!EditorStatusHudOverlay.isEditorMenusVisible()) return;
        if (!StagePanelMenu.isActive()) return;
        if (mc.screen != null) return;
        StagePanelMenuRaycast.updateHovered();
    }

    /**
     * The panel yields the pointer whenever another editor UI is open, active, claiming it, or has
     * a hovered cell in the editor type menu. Every check only returns false, so their order does
     * not change the result.
     */
    private static boolean shouldHandle() {
        if (!EditorStatusHudOverlay.isEditorMenusVisible()) return false;
        if (!StagePanelMenu.isActive()) return false;
        if (CommandMenuState.isOpen()) return false;
        if (BlockVariantMenu.isActive()) return false;
        if (PartPositionMenu.claimsPointer()) return false;
        if (CreakingHeartPanel.claimsPointer()) return false;
        if (EditorTypeMenuRenderer.hovered().cell()
                != EditorTypeMenuRenderer.CellKind.NONE) return false;
        return true;
    }

    /**
     * The click sound plays before the switch, so it also sounds for kinds that fall to the
     * default branch or for an index that fails its bounds check.
     */
    private static void dispatch(StagePanelMenu.Hit hit) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getSoundManager() != null) {
            mc.getSoundManager().play(
                    SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        }
        // The stage id is read once and shared by every branch that needs it.
        String stageId = StagePanelMenu.stageId();
        switch (hit.kind()) {
            case CLOSE -> CommandRunner.run("dungeontrain editor stage deselect");
            case DUPLICATE -> CommandMenuState.openAt(
                    new StageDuplicateNameScreen(stageId));
            case FACE -> {
                // The panel's anchor block is passed both as a position and as its centre point.
                BlockPos pos = StagePanelMenu.anchor();
                EditorPanelFacingEvents.onButton(
                        pos, Vec3.atCenterOf(pos),
                        EditorPanelFacing.doorPanel(false));
            }
            // Toggling hidden unused blocks needs no block id, so an empty string fills that slot.
            case HIDE_TOGGLE -> DungeonTrainNet.sendToServer(new StagePanelEditPacket(
                    StagePanelEditPacket.Op.TOGGLE_HIDE_UNUSED, stageId, ""));
            case BLOCK_ROW -> {
                List<StageBlocksSyncPacket.BlockCount> blocks = StagePanelMenu.blocks();
                // The row index is checked against the current block list, so an index outside it
                // sends nothing.
                if (hit.index() >= 0 && hit.index() < blocks.size()) {
                    swap(stageId, blocks.get(hit.index()).blockId());
                }
            }
            case PART_BLOCK -> {
                List<StageBlocksSyncPacket.PartEntry> parts = StagePanelMenu.parts();
                // A part click carries two indices: index picks the part and secondary picks one
                // block id inside that part. Either one out of range leaves the switch without
                // sending.
                if (hit.index() < 0 || hit.index() >= parts.size()) break;
                List<String> ids = parts.get(hit.index()).blockIds();
                if (hit.secondary() < 0 || hit.secondary() >= ids.size()) break;
                swap(stageId, ids.get(hit.secondary()));
            }
            default -> {
            }
        }
    }

    /**
     * Both block-row and part-block clicks end here, asking the server to swap the given block
     * within the stage.
     */
    private static void swap(String stageId, String blockId) {
        DungeonTrainNet.sendToServer(new StagePanelEditPacket(
                StagePanelEditPacket.Op.SWAP_BLOCK, stageId, blockId));
    }
}
