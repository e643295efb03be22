package games.brennan.dungeontrain.train;

import net.minecraft.core.Vec3i;

/** Placement rules for carriage templates. */
public final class CarriagePlacer {

    private CarriagePlacer() {}

    /** Whether a template of {@code size} (x, y, z) fills exactly {@code dims} (length, height, width). */
    public static boolean sizeMatches(Vec3i size, CarriageDims dims) {
        // x must equal length, y height and z width, so a template with x and z swapped fails.
        return size.getX() == dims.length() && size.getY() == dims.height() && size.getZ() == dims.width();
    }
}
