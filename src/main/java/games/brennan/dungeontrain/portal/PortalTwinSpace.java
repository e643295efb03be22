package games.brennan.dungeontrain.portal;

import net.minecraft.world.level.Level;

/**
 * The space where portal rooms keep their twins: behind the world's start (x below 0), from the
 * floor at y 0 up. The train never runs there.
 */
public final class PortalTwinSpace {

    private PortalTwinSpace() {}

    /** Whether the block column at {@code x}, height {@code y}, lies in the twin space. */
    public static boolean isInside(Level level, int x, double y) {
        // The bounds: x -1 is inside and x 0 is not. y 0 is inside, so the floor itself counts.
        return x < 0 && y >= 0;
    }
}
