package games.brennan.dungeontrain.worldgen;

import java.util.SplittableRandom;

import org.joml.Vector3f;

/**
 * Comet timing and motion helpers for the Spheres sky: sighting rates per cycle, the
 * aimed share of comets, distant-comet rates and growth, the miss drop, per-comet spin,
 * and the shake and roar falloff with distance. All probabilities are per real-time tick.
 * Pure functions, tested without a live level.
 */
public final class SpheresComets {

    /** On the first lap comets only fly once the end-sky weight reaches this. */
    static final double FIRST_LAP_MIN_END_SKY = 0.5;
    /** Seconds between sightings on the first lap. */
    static final double FIRST_LAP_INTERVAL_SECONDS = 20.0;
    /** Seconds between sightings on the second lap; each later lap halves it. */
    static final double SECOND_LAP_INTERVAL_SECONDS = 5.0;
    /** The interval never drops below this many seconds. */
    static final double MIN_INTERVAL_SECONDS = 2.0;
    /** Fraction of sightings aimed at the train on later laps. */
    public static final double AIMED_SHARE = 1.0 / 3.0;
    /** First-lap aimed share at depth 0. */
    public static final double FIRST_LAP_AIMED_START = 1.0 / 60.0;
    /** First-lap aimed share at depth 1. */
    public static final double FIRST_LAP_AIMED_END = AIMED_SHARE;
    /** A comet this far below the train's bottom has fallen past it. */
    public static final double MISS_DROP_BLOCKS = 16.0;
    /** Ticks for one full spin of a comet. */
    public static final int SPIN_TICKS_PER_TURN = 30;
    /** Distance at which the impact shake fades to nothing. */
    public static final double SHAKE_RADIUS_BLOCKS = 40.0;
    /** Distance at which the roar fades to nothing. */
    public static final double ROAR_REACH_BLOCKS = 128.0;
    /** Distant comets per real comet on later laps. */
    public static final double DISTANT_PER_REAL = 3.0;
    /** Distant comets per real comet on the first lap. */
    public static final double DISTANT_PER_REAL_EARLY = 2.0;
    /** Ticks a distant comet takes to grow to full size. */
    public static final int DISTANT_GROW_TICKS = 20;
    /** Per-tick chance of a shower. */
    public static final double SHOWER_CHANCE_PER_TICK = 0.05;
    private static final int TICKS_PER_SECOND = 20;

    private SpheresComets() {}

    /** Seconds between sightings: the first-lap interval, then halving each later lap,
     *  floored at {@link #MIN_INTERVAL_SECONDS}. */
    public static double intervalSeconds(long cycleIndex) {
        if (cycleIndex <= 0) return FIRST_LAP_INTERVAL_SECONDS;
        // The cap keeps the power finite. The floor is reached well before it: laps 2, 3, 4 and 5
        // give 5, 2.5, 2 and 2 seconds.
        long extraLaps = Math.min(64L, cycleIndex - 1);
        return Math.max(MIN_INTERVAL_SECONDS, SECOND_LAP_INTERVAL_SECONDS * Math.pow(0.5, extraLaps));
    }

    /** Whether comets fly at all: only with some void present, and on the first lap only
     *  once the end sky reaches {@link #FIRST_LAP_MIN_END_SKY}. */
    public static boolean active(long cycleIndex, double endSky, double spheresVoid) {
        // The negated form also rejects NaN.
        if (!(spheresVoid > 0.0)) return false;
        return cycleIndex > 0 || endSky >= FIRST_LAP_MIN_END_SKY;
    }

    /** Per-tick probability that this tick starts a comet. */
    public static double chancePerTick(long cycleIndex, double endSky, double spheresVoid) {
        if (!active(cycleIndex, endSky, spheresVoid)) return 0.0;
        // On the first lap this is 1 / (20 * 20) = 1/400 per tick; from lap 4 on it is 1/40.
        return 1.0 / (intervalSeconds(cycleIndex) * TICKS_PER_SECOND);
    }

    /**
     * The aimed share of comet sightings: flat {@link #AIMED_SHARE} on later laps; on the
     * first lap it ramps from {@link #FIRST_LAP_AIMED_START} to {@link #FIRST_LAP_AIMED_END}
     * with {@code depth} (clamped to 0..1).
     */
    public static double aimedShare(long cycleIndex, double depth) {
        if (cycleIndex > 0) return AIMED_SHARE;
        final double d = Math.max(0.0, Math.min(1.0, depth));
        // At depth 0.5 this gives 1/60 + (1/3 - 1/60) * 0.5 = 0.175.
        return FIRST_LAP_AIMED_START + (FIRST_LAP_AIMED_END - FIRST_LAP_AIMED_START) * d;
    }

    /**
     * The first lap's depth: the fraction of the way from {@code endSkyStart} to
     * {@code endSkyEnd} that {@code coreOffset} has travelled, clamped to {@code [0, 1]}.
     * Returns 0 for a negative {@code coreOffset} or an empty range.
     */
    public static double firstLapDepth(long coreOffset, long endSkyStart, long endSkyEnd) {
        // An empty or inverted range returns 0 rather than dividing by zero or a negative span.
        if (coreOffset < 0 || endSkyEnd <= endSkyStart) return 0.0;
        final double d =
            (double) (coreOffset - endSkyStart) / (endSkyEnd - endSkyStart);
        // An offset before endSkyStart gives a negative fraction, clamped to 0.
        return Math.max(0.0, Math.min(1.0, d));
    }

    /** Per-tick probability of a distant comet: the comet rate scaled by
     *  {@link #DISTANT_PER_REAL_EARLY} on the first lap or {@link #DISTANT_PER_REAL} later,
     *  capped at 1. */
    public static double distantChancePerTick(long cycleIndex, double endSky, double spheresVoid) {
        double perReal = cycleIndex <= 0 ? DISTANT_PER_REAL_EARLY : DISTANT_PER_REAL;
        // The cap only matters if the per-tick rate times the multiplier exceeds 1; the rates
        // shown here stay far below that.
        return Math.min(1.0, chancePerTick(cycleIndex, endSky, spheresVoid) * perReal);
    }

    /** Smoothstep growth of a distant comet over {@link #DISTANT_GROW_TICKS}. */
    public static double distantGrowth(double ticks) {
        double t = Math.max(0.0, Math.min(1.0, ticks / DISTANT_GROW_TICKS));
        // Zero slope at both ends, so growth starts and finishes smoothly. At 10 ticks, t = 0.5
        // and the growth is 0.5.
        return t * t * (3.0 - 2.0 * t);
    }

    /** Per-tick probability of a near miss: the comet rate times the non-aimed share. */
    public static double nearMissChancePerTick(long cycleIndex, double endSky, double spheresVoid, double depth) {
        return chancePerTick(cycleIndex, endSky, spheresVoid) * (1.0 - aimedShare(cycleIndex, depth));
    }

    /** Whether a comet at {@code y} has dropped {@link #MISS_DROP_BLOCKS} past the train's bottom. */
    public static boolean fellPastTrain(double y, double trainBottomY) {
        // The comparison is strict: exactly 16 blocks below the bottom does not count as fallen.
        return y < trainBottomY - MISS_DROP_BLOCKS;
    }

    /** A random unit spin axis, seeded by the comet's id. */
    public static Vector3f spinAxis(int id) {
        SplittableRandom random = new SplittableRandom(id);
        // A uniform z and a uniform angle give a uniformly distributed direction on the unit
        // sphere.
        double z = random.nextDouble(-1.0, 1.0);
        double around = random.nextDouble(0.0, Math.PI * 2.0);
        // The ring radius makes the axis unit length, since ring squared plus z squared equals 1.
        double ring = Math.sqrt(1.0 - z * z);
        return new Vector3f((float) (ring * Math.cos(around)), (float) (ring * Math.sin(around)), (float) z);
    }

    /** Spin angle in radians after {@code ticks}; odd ids spin the other way. */
    public static float spinAngle(int id, double ticks) {
        double turns = ticks / SPIN_TICKS_PER_TURN;
        double sign = (id & 1) == 0 ? 1.0 : -1.0;
        // For negative ticks, % keeps the sign, so the angle stays within one turn in either
        // direction. At 45 ticks, turns is 1.5 and the angle is pi.
        return (float) (sign * (turns % 1.0) * Math.PI * 2.0);
    }

    /** Impact shake strength: 1 at the impact, fading quadratically to 0 at {@link #SHAKE_RADIUS_BLOCKS}. */
    public static double shakeStrength(double distance) {
        // Negative distances clamp to full strength, and anything beyond the radius gives 0. At 20
        // blocks, closeness is 0.5 and the strength is 0.25.
        double closeness = Math.max(0.0, Math.min(1.0, 1.0 - distance / SHAKE_RADIUS_BLOCKS));
        return closeness * closeness;
    }

    /** Roar loudness build: 1 at the comet, fading to 0 at {@link #ROAR_REACH_BLOCKS}. */
    public static double roarBuild(double distance) {
        double closeness = Math.max(0.0, Math.min(1.0, 1.0 - distance / ROAR_REACH_BLOCKS));
        // At 64 blocks, closeness is 0.5 and the build is about 0.354.
        return Math.pow(closeness, 1.5);
    }

    /** Roar pitch, rising from 0.5 to 1.0 as the comet closes in. */
    public static float roarPitch(double distance) {
        // Pitch follows the build curve, so at 64 blocks it is about 0.68, not 0.75.
        return (float) (0.5 + 0.5 * roarBuild(distance));
    }
}
