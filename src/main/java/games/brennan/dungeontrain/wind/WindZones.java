package games.brennan.dungeontrain.wind;

import games.brennan.dungeontrain.config.SpheresProgressionConfig;
import games.brennan.dungeontrain.worldgen.SpheresComets;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

/**
 * The sky weights along x, each from 0 to 1 and zero outside the Spheres stretch.
 */
public final class WindZones {

    private WindZones() {}

    /**
     * The end sky's weight: ramps from 0 at the end-sky start to 1 where the exit void begins and
     * stays 1 through the exit void.
     */
    public static double endSkyAt(long x) {
        // The cycle and segments are read from config on every call.
        WorldGenCycle cycle = WorldGenCycle.fromConfig();
        long offset = cycle.spheresCoreOffset(x);
        // A negative exit-void setting counts as zero, so end is never past the stretch length.
        long end = cycle.spheresLen() - Math.max(0, SpheresProgressionConfig.exitVoidBlocks());
        // Lead-in x returns 0 before the ramp is looked at.
        if (offset < 0) return 0.0;
        // Past the ramp (including an empty ramp) the end sky is full.
        if (offset >= end) return 1.0;
        return SpheresComets.firstLapDepth(offset, SpheresProgressionConfig.segments().endSkyStart(), end);
    }

    /** The Spheres void covers its whole stretch: 1 inside it, 0 outside. */
    public static double spheresVoidAt(long x) {
        // Offset 0, the first Spheres block, counts as inside.
        return WorldGenCycle.fromConfig().spheresCoreOffset(x) >= 0 ? 1.0 : 0.0;
    }
}
