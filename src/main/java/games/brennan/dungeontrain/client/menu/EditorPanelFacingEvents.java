package games.brennan.dungeontrain.client.menu;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** The facings players gave editor panels with a panel's face button, by the panel's block. */
public final class EditorPanelFacingEvents {

    /**
     * Kept for the session by block position. A later press at the same block replaces the facing.
     */
    private static final Map<BlockPos, Direction> FACINGS = new HashMap<>();

    private EditorPanelFacingEvents() {}

    /**
     * The face button of the panel at {@code pos}: turns it to the side of {@code centre} the
     * camera is on (the nearest of the four horizontal sides), or the opposite side when flipped.
     */
    public static void onButton(BlockPos pos, Vec3 centre, EditorPanelFacing facing) {
        Vec3 to = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition().subtract(centre);
        // The larger horizontal offset picks the axis, and ties go to north/south. For example, an
        // offset of (3, _, -5) faces NORTH, or SOUTH when flipped.
        Direction side = Math.abs(to.x) > Math.abs(to.z)
                ? ((to.x > 0) != facing.flipped() ? Direction.EAST : Direction.WEST)
                : ((to.z > 0) != facing.flipped() ? Direction.SOUTH : Direction.NORTH);
        FACINGS.put(pos, side);
    }

    /** The facing given to the panel at {@code pos}, or {@code fallback} if none was. */
    public static Direction facing(BlockPos pos, Direction fallback) {
        return FACINGS.getOrDefault(pos, fallback);
    }
}
