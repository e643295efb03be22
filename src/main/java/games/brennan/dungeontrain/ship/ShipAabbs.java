package games.brennan.dungeontrain.ship;

/** Checks on raw ship boxes. */
public final class ShipAabbs {

    private ShipAabbs() {}

    /** Whether the box is empty or inverted on any axis, or has a non-finite bound. */
    public static boolean isDegenerate(double minX, double minY, double minZ,
                                       double maxX, double maxY, double maxZ) {
        // Non-finite bounds are rejected first. Every comparison with NaN is false, so the test
        // below would pass a NaN box.
        if (!Double.isFinite(minX) || !Double.isFinite(minY) || !Double.isFinite(minZ)
            || !Double.isFinite(maxX) || !Double.isFinite(maxY) || !Double.isFinite(maxZ)) return true;
        // A box with zero thickness on any axis counts as empty.
        return maxX <= minX || maxY <= minY || maxZ <= minZ;
    }
}
