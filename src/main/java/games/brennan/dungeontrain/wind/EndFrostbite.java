package games.brennan.dungeontrain.wind;

import games.brennan.dungeontrain.worldgen.WorldGenCycle;

/**
 * Lap counting for the cold of the end sky: a lap turns over where its Spheres stretch begins,
 * not where its lead-in begins.
 */
public final class EndFrostbite {

    private EndFrostbite() {}

    /** The x whose {@link WorldGenCycle#cycleIndex} is the lap x counts in. */
    public static long frostX(WorldGenCycle cycle, long x) {
        // With lead 100 and Spheres 50, x from 100 to 249 counts as lap 0.
        return x - cycle.leadLength();
    }
}
