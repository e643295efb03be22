package games.brennan.dungeontrain.worldgen;

import games.brennan.dungeontrain.config.SpheresProgressionConfig;

/**
 * The world repeats in laps along x: each lap is {@code leadLength} blocks of lead-in followed by
 * the Spheres stretch of {@code spheresLength} blocks. Lap 0 starts at x = 0.
 */
public record WorldGenCycle(long leadLength, long spheresLength) {

    /** The cycle laid out by {@link SpheresProgressionConfig}. */
    public static WorldGenCycle fromConfig() {
        SpheresProgressionConfig.Segments s = SpheresProgressionConfig.segments();
        return new WorldGenCycle(s.leadLength(), s.spheresLength());
    }

    /** Blocks in one lap. */
    public long length() {
        return leadLength + spheresLength;
    }

    /** The lap x lies in; negative x lies in negative laps. */
    public long cycleIndex(long x) {
        // floorDiv rounds down. With length 150, x = -1 is lap -1, not lap 0. A zero-length lap
        // throws ArithmeticException.
        return Math.floorDiv(x, length());
    }

    /** Blocks in the Spheres stretch of each lap. */
    public long spheresLen() {
        return spheresLength;
    }

    /** Offset of x into the Spheres stretch of its lap, or negative when x is in the lead-in. */
    public long spheresCoreOffset(long x) {
        // floorMod stays within 0 to length - 1 for negative x too. With lead 100 and Spheres 50,
        // x = 130 gives 30 and x = 40 gives -60.
        return Math.floorMod(x, length()) - leadLength;
    }
}
