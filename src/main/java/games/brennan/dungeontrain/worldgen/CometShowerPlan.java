package games.brennan.dungeontrain.worldgen;

/**
 * One comet-shower episode's plan: how many comets, how far apart, and how often
 * showers start. The mean period between showers is chosen so showers deliver comets
 * at the lap's base comet rate times its aimed share. Pure functions, unit-tested
 * without a live level.
 */
public record CometShowerPlan(
    /** Mean comets per shower. */
    double strikesMean,
    /** Ticks between one comet's drop and the next's. */
    int gapTicks,
    /** Ticks to the first drop of a shower (the build-up). */
    int leadTicks,
    /** Ticks from the last drop to the shower's end. */
    int tailTicks,
    /** Mean real-time period between shower starts, equating comets/minute with the base rate. */
    double meanPeriodTicks,
    /** Meteor-speed multiplier: each generation is faster than the last. */
    double speedScale
) {

    private static final double TICKS_PER_MINUTE = 1200.0;
    /** Shortest idle wait between showers (one second). */
    private static final double MIN_IDLE_TICKS = 20.0;

    /** The cycle's show. {@code depth} (clamped to 0..1) raises the first lap's mean
     *  strikes from one comet to two. */
    public static CometShowerPlan of(long cycleIndex, double depth) {
        // Passing 1.0 for both sky weights makes the base rate ignore activation, so the rate is
        // never zero. On the first lap at depth 0 this is 1200 / 400 * (1/60) = 0.05 comets per
        // minute.
        double strikesPerMinute = TICKS_PER_MINUTE
            * SpheresComets.chancePerTick(cycleIndex, 1.0, 1.0)
            * SpheresComets.aimedShare(cycleIndex, depth);
        // The first lap keeps its plan for any zero or negative cycle index, matching how
        // SpheresComets treats those indices.
        if (cycleIndex <= 0) {
            double d = Math.max(0.0, Math.min(1.0, depth));
            // With depth 0.5, strikes are 1.5. Depth is clamped here as well as inside aimedShare.
            return make(1.0 + d, 160, 200, 300, 1.0, strikesPerMinute);
        }
        if (cycleIndex == 1) return make(3.0, 80, 120, 160, 1.5, strikesPerMinute);
        if (cycleIndex == 2) return make(6.0, 60, 120, 160, 2.0, strikesPerMinute);
        // Every lap from the fourth on shares this plan; only the rate behind meanPeriodTicks
        // keeps changing.
        return make(8.0, 50, 120, 160, 2.5, strikesPerMinute);
    }

    private static CometShowerPlan make(double strikes, int gap, int lead, int tail,
                                        double speed, double strikesPerMinute) {
        // The period is chosen so that strikes per period equals the target rate. For example, 3
        // strikes at 20 per minute gives 1200 * 3 / 20 = 180 ticks. A zero rate would make this
        // infinite, but the rate above is always positive.
        return new CometShowerPlan(strikes, gap, lead, tail,
            TICKS_PER_MINUTE * strikes / strikesPerMinute, speed);
    }

    /** One shower's total duration: lead + gap per follow-up comet + tail. */
    public int durationTicks(int strikes) {
        // A single comet, or a count of zero or less, adds no gaps. With 3 strikes, lead 120, gap
        // 80 and tail 160, the total is 120 + 160 + 160 = 440.
        return leadTicks + Math.max(0, strikes - 1) * gapTicks + tailTicks;
    }

    /**
     * Per-tick probability of starting a shower, with the time spent inside a mean shower
     * taken off {@link #meanPeriodTicks} so the <em>mean</em> start-to-start period lands on
     * it. The idle wait never drops below one second, however small the mean period.
     */
    public double startChancePerTick() {
        // This matches durationTicks but uses the fractional mean, so a mean of 1.5 adds half a
        // gap.
        double busy = leadTicks + Math.max(0.0, strikesMean - 1.0) * gapTicks + tailTicks;
        // A period shorter than a mean shower would give a non-positive wait. The one-second floor
        // keeps the chance at or below 1/20, so the real period can then exceed meanPeriodTicks.
        return 1.0 / Math.max(MIN_IDLE_TICKS, meanPeriodTicks - busy);
    }

    /** Number of comets for one shower: {@code strikesMean} truncated plus the chance of one
     *  more, at least one. */
    public int rollStrikes(double u) {
        int whole = (int) Math.floor(strikesMean);
        // With a mean of 1.5 and u in [0, 1), half the rolls give 2 and half give 1, so the
        // expected count equals the mean.
        return Math.max(1, whole + (u < strikesMean - whole ? 1 : 0));
    }

    /** Comets per real minute at this mean — the base rate times the aimed share. */
    public double strikesPerMinute() {
        // This reverses make, so it returns the rate that was passed there, up to floating-point
        // rounding.
        return TICKS_PER_MINUTE * strikesMean / meanPeriodTicks;
    }

    /** Fraction of real time spent inside a shower. */
    public double showerShare() {
        double busy = leadTicks + Math.max(0.0, strikesMean - 1.0) * gapTicks + tailTicks;
        // The denominator uses the same floor as startChancePerTick, so the share stays below 1
        // even when the mean period is shorter than a shower.
        return busy / Math.max(meanPeriodTicks, busy + MIN_IDLE_TICKS);
    }
}
