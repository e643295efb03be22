/*
 * Checks comet timing numbers: the interval on each lap, when comets are active, the shower plan's
 * strikes, durations and start chance, and where laps and the Spheres wind zones begin.
 */
package games.brennan.dungeontrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.wind.EndFrostbite;
import games.brennan.dungeontrain.wind.WindZones;

import org.junit.jupiter.api.Test;

class CometRatesTest {

    @Test
    void ratesHalveEachLapToAFloorAndNeedTheVoid() {
        assertEquals(20.0, SpheresComets.intervalSeconds(0));
        assertEquals(5.0, SpheresComets.intervalSeconds(1));
        assertEquals(2.5, SpheresComets.intervalSeconds(2));
        assertEquals(2.0, SpheresComets.intervalSeconds(9));
        assertFalse(SpheresComets.active(3, 1.0, Double.NaN));
        assertFalse(SpheresComets.active(0, 0.49, 1.0));
        assertTrue(SpheresComets.active(0, 0.5, 1.0));
        // 20 s at 20 ticks a second is 400 ticks, which gives 1/400 per tick on lap 0.
        assertEquals(1.0 / 400, SpheresComets.chancePerTick(0, 0.5, 1.0));
        assertEquals(0.0, SpheresComets.firstLapDepth(-1, 0, 10));
        assertEquals(0.0, SpheresComets.firstLapDepth(5, 10, 10));
        assertEquals(0.5, SpheresComets.firstLapDepth(15, 10, 20));
    }

    @Test
    void showerPlanRollsAroundItsMeanAndKeepsAnIdleFloor() {
        CometShowerPlan first = CometShowerPlan.of(0, 0.5);
        assertEquals(2, first.rollStrikes(0.49));
        assertEquals(1, first.rollStrikes(0.5));
        assertEquals(200 + 160 + 300, first.durationTicks(2));
        assertEquals(200 + 300, first.durationTicks(0));
        assertEquals(first.strikesPerMinute(), 1200 * SpheresComets.chancePerTick(0, 1, 1)
            * SpheresComets.aimedShare(0, 0.5), 1e-12);
        // For of(6, 0), a period of 960 minus a shower length of 120 + 7 * 50 + 160 = 630 leaves
        // 330 idle ticks, so the chance is 1/330.
        assertEquals(1.0 / (960 - (120 + 7 * 50 + 160)), CometShowerPlan.of(6, 0).startChancePerTick(), 1e-12);
        // A period shorter than a shower still idles one second between showers.
        assertEquals(1.0 / 20, new CometShowerPlan(1.0, 10, 10, 10, 25, 1.0).startChancePerTick());
    }

    @Test
    void lapsTurnOverWhereTheSpheresStretchBegins() {
        WorldGenCycle cycle = new WorldGenCycle(100, 50);
        // With a lead of 100, the offset is -1 just before x 100 and 0 at it; x 150 falls in cycle
        // 1, and negative x gives cycle -1.
        assertEquals(-1, cycle.spheresCoreOffset(99));
        assertEquals(0, cycle.spheresCoreOffset(100));
        assertEquals(1, cycle.cycleIndex(150));
        assertEquals(0, cycle.cycleIndex(EndFrostbite.frostX(cycle, 149)));
        assertEquals(1, cycle.cycleIndex(EndFrostbite.frostX(cycle, 250)));
        assertEquals(-1, cycle.cycleIndex(-1));

        WorldGenCycle config = WorldGenCycle.fromConfig();
        long lead = config.leadLength();
        // With the configured cycle, the void and end-sky shares switch exactly at the lead, and
        // the end sky reaches 1 at the last block of the Spheres length.
        assertEquals(0.0, WindZones.spheresVoidAt(lead - 1));
        assertEquals(1.0, WindZones.spheresVoidAt(lead));
        assertEquals(0.0, WindZones.endSkyAt(lead));
        assertEquals(1.0, WindZones.endSkyAt(lead + config.spheresLen() - 1));
    }
}
