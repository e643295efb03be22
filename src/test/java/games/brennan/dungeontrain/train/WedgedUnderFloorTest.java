/*
 * Checks WedgedUnderFloor's geometry and rule helpers with plain numbers and no world: when a mob
 * counts as wedged, where beside the carriage it is sent, how near a player must be, the crush,
 * fall and route rules, and which chunks a box's collision reaches.
 */
package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.Test;

class WedgedUnderFloorTest {

    @Test
    void wedgedMeansFeetBelowDeckAndEyesAboveHullInsideTheFootprint() {
        // Hull bottom y=64, footprint x 0..9, z 0..7.
        assertTrue(WedgedUnderFloor.isWedged(4, 64.49, 3, 66, 0, 64, 0, 9, 7));
        // Feet at 64.5 are no longer below the deck, eyes at 64 are not above the hull, and x 0
        // lies on the footprint edge, which counts as outside.
        assertFalse(WedgedUnderFloor.isWedged(4, 64.5, 3, 66, 0, 64, 0, 9, 7));
        assertFalse(WedgedUnderFloor.isWedged(4, 63, 3, 64, 0, 64, 0, 9, 7));
        assertFalse(WedgedUnderFloor.isWedged(0, 63, 3, 65, 0, 64, 0, 9, 7));
    }

    @Test
    void sideTargetsCrossTheTravelAxisOrTheNearestWallNearerSideFirst() {
        // Targets sit 0.35 outside a wall, the 0.3 half width plus 0.05. Moving along x, z 5 is
        // nearer the z 7 wall, so (4, 7.35) comes first. Moving along -z, the crossing is in x
        // instead. Standing still at x 8, the x 9 wall is 1 away, the nearest of all.
        assertArrayEquals(new double[]{4, 7.35, 4, -0.35},
            WedgedUnderFloor.sideTargets(4, 5, 0.3, 0, 0, 9, 7, 8, 1), 1e-9);
        assertArrayEquals(new double[]{-0.35, 3, 9.35, 3},
            WedgedUnderFloor.sideTargets(4, 3, 0.3, 0, 0, 9, 7, 0, -8), 1e-9);
        assertArrayEquals(new double[]{9.35, 3.5, -0.35, 3.5},
            WedgedUnderFloor.sideTargets(8, 3.5, 0.3, 0, 0, 9, 7, 0, 0), 1e-9);
    }

    @Test
    void nearPlayerCountsRoomsAlongTravelAndBlocksAcrossAndUp() {
        // Room length 10: 30 along, 4 outside the z sides, 12 vertically.
        assertTrue(WedgedUnderFloor.withinRooms(34, 75, -4, 4, 63, 3, 0, 0, 9, 7, 8, 0, 10));
        assertFalse(WedgedUnderFloor.withinRooms(34.1, 63, 3, 4, 63, 3, 0, 0, 9, 7, 8, 0, 10));
        assertFalse(WedgedUnderFloor.withinRooms(4, 63, 11.1, 4, 63, 3, 0, 0, 9, 7, 8, 0, 10));
        assertFalse(WedgedUnderFloor.withinRooms(4, 75.1, 3, 4, 63, 3, 0, 0, 9, 7, 8, 0, 10));
        // A standing train with its long side along z measures along z.
        assertTrue(WedgedUnderFloor.withinRooms(4, 63, 33, 4, 63, 3, 0, 0, 7, 9, 0, 0, 10));
    }

    @Test
    void crushFallAndRouteRules() {
        assertFalse(WedgedUnderFloor.crushDue(0));
        assertFalse(WedgedUnderFloor.crushDue(99));
        assertTrue(WedgedUnderFloor.crushDue(100));
        assertTrue(WedgedUnderFloor.crushDue(200));
        assertFalse(WedgedUnderFloor.fellOffTrain(2));
        assertTrue(WedgedUnderFloor.fellOffTrain(3));
        assertEquals(WedgedUnderFloor.Route.TO_OWNER, WedgedUnderFloor.route(true, true));
        assertEquals(WedgedUnderFloor.Route.BESIDE, WedgedUnderFloor.route(true, false));
    }

    @Test
    void collisionChunksReachOneBlockPastTheBox() {
        Set<Long> loaded = Set.of(ChunkPos.asLong(0, 0), ChunkPos.asLong(-1, 0));
        // The box is padded by one block: max x 14.5 + 1 stays in chunk 0, 15.5 + 1 reaches chunk
        // 1, and min z 0.5 - 1 reaches chunk z -1; neither of those is loaded.
        assertTrue(WedgedUnderFloor.collisionChunksLoaded(0.5, 2, 14.5, 3, loaded::contains));
        assertFalse(WedgedUnderFloor.collisionChunksLoaded(0.5, 2, 15.5, 3, loaded::contains));
        assertTrue(WedgedUnderFloor.collisionChunksLoaded(-0.5, 2, 1, 3, loaded::contains));
        assertFalse(WedgedUnderFloor.collisionChunksLoaded(1, 0.5, 2, 3, loaded::contains));
    }
}
