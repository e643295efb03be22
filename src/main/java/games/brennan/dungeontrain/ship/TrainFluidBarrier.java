package games.brennan.dungeontrain.ship;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * Decides whether fluid flow into a position is blocked by a resident carriage. Sub-level AABBs
 * flow through {@link ManagedShip} uniformly.
 */
public final class TrainFluidBarrier {

    private TrainFluidBarrier() {}

    /** A barrier applies only when the target lands inside a resident carriage's {@link ManagedShip}
     * AABB and is not itself inside a sub-level; flow within a sub-level is not blocked.
     */
    public static boolean blocksExternalFlowInto(ServerLevel level, BlockPos toPos) {
        // Tests the block centre, so for a target at 10, 64, -3 the point is 10.5, 64.5, -2.5.
        double cx = toPos.getX() + 0.5;
        double cy = toPos.getY() + 0.5;
        double cz = toPos.getZ() + 0.5;
        // The per-tick cache is read and written only from the server thread; any other thread
        // takes the uncached path.
        if (!level.getServer().isSameThread()) {
            return blocksExternalFlowIntoUncached(level, toPos, cx, cy, cz);
        }
        CarriageBoxIndex<ManagedShip> index = ResidentCarriageBoxes.forTick(level);
        // An empty index or a point outside the union of expanded boxes cannot hit any carriage.
        if (index.size() == 0 || !index.mayContain(cx, cy, cz)) return false;
        for (int i = index.nextCandidate(cx, cy, cz, 0); i >= 0; i = index.nextCandidate(cx, cy, cz, i + 1)) {
            ManagedShip ship = index.handle(i);
            // Candidates come from margin-expanded boxes; re-check residency and the exact AABB.
            if (!ship.isResident() || !ship.worldAABB().containsPoint(cx, cy, cz)) continue;
            // The first exact hit decides the result; later candidates are not examined.
            return !isSubLevelInternal(level, toPos);
        }
        return false;
    }

    // Off-thread callers scan every ship directly instead of using the tick cache.
    static boolean blocksExternalFlowIntoUncached(
        ServerLevel level, BlockPos toPos, double cx, double cy, double cz
    ) {
        List<ManagedShip> ships = Shipyards.of(level).findAll();
        if (ships.isEmpty()) return false;
        for (ManagedShip ship : ships) {
            if (!ship.isResident()) continue;
            // Same exact test as the cached path, so both paths give the same answer for the same
            // ship state.
            if (ship.worldAABB().containsPoint(cx, cy, cz)) {
                return !isSubLevelInternal(level, toPos);
            }
        }
        return false;
    }

    private static boolean isSubLevelInternal(ServerLevel level, BlockPos toPos) {
        // Any containing sub-level makes the flow internal, so no barrier applies.
        SubLevel containing = Sable.HELPER.getContaining(level, toPos);
        return containing != null;
    }
}
