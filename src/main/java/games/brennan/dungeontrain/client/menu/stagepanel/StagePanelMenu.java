package games.brennan.dungeontrain.client.menu.stagepanel;

import games.brennan.dungeontrain.client.menu.EditorPanelFacingEvents;
import games.brennan.dungeontrain.net.StageBlocksSyncPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * The panel of the stage being edited, shown in the world above its anchor block: the stage's
 * blocks and the blocks of the parts in it. The server opens it (and again on each block sync).
 */
public final class StagePanelMenu {

    /** What a cell is. */
    public enum CellKind { NONE, CLOSE, DUPLICATE, FACE, HIDE_TOGGLE, BLOCK_ROW, PART_BLOCK }

    /** A cell: {@code index} is its block row or part, {@code secondary} the block within the part (-1 for none). */
    public record Hit(CellKind kind, int index, int secondary) {
        public static final Hit NONE = new Hit(CellKind.NONE, -1, -1);
    }

    /**
     * Static state: the client shows one stage panel at a time.
     */
    private static boolean active;
    private static String stageId;
    private static BlockPos anchor;
    private static Direction facing;
    private static List<StageBlocksSyncPacket.BlockCount> blocks = List.of();
    private static List<StageBlocksSyncPacket.PartEntry> parts = List.of();
    /**
     * Starts at NONE rather than null.
     */
    private static Hit hovered = Hit.NONE;

    private StagePanelMenu() {}

    /**
     * Shows stage {@code stageId}'s panel, its top edge centred on {@code anchor}'s centre and its
     * front facing {@code facing} until the player turns it, with its {@code blocks} and {@code parts}.
     */
    public static void open(String stageId, BlockPos anchor, Direction facing,
                            List<StageBlocksSyncPacket.BlockCount> blocks, List<StageBlocksSyncPacket.PartEntry> parts) {
        StagePanelMenu.stageId = stageId;
        StagePanelMenu.anchor = anchor;
        StagePanelMenu.facing = facing;
        // Copied, so each block sync replaces the lists whole and the caller's later changes do
        // not reach the panel.
        StagePanelMenu.blocks = List.copyOf(blocks);
        StagePanelMenu.parts = List.copyOf(parts);
        // Opening again replaces everything in place, hover aside.
        active = true;
    }

    public static boolean isActive() {
        return active;
    }

    public static String stageId() {
        return stageId;
    }

    public static BlockPos anchor() {
        return anchor;
    }

    /** The facing the player gave the panel with its face button, else the one it opened with. */
    public static Direction facing() {
        // Asked on every call rather than stored, with the opening facing as the fallback.
        return EditorPanelFacingEvents.facing(anchor, facing);
    }

    public static List<StageBlocksSyncPacket.BlockCount> blocks() {
        return blocks;
    }

    public static List<StageBlocksSyncPacket.PartEntry> parts() {
        return parts;
    }

    public static Hit hovered() {
        return hovered;
    }

    static void setHovered(Hit hit) {
        // Only this package, that is the raycast, writes the hover.
        hovered = hit;
    }
}
