/*
 * Checks that fluid may not flow from outside into a resident carriage's box, that the answers are
 * the same off the server thread, and that a sub-level covering the cell lifts the barrier. It
 * also checks that the resident-box index is kept per tick but rebuilt when ships are added or
 * removed, and how CarriageBoxIndex finds candidates. ship() registers a carriage spanning x to x
 * + 10, y 0 to 5 and z 0 to 4.
 */
package games.brennan.dungeontrain.ship;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.material.Fluids;

import org.joml.Vector3d;
import org.joml.primitives.AABBd;
import org.junit.jupiter.api.Test;

class TrainFluidBarrierTest {

    private final ServerLevel level = new MinecraftServer().overworld();

    private ManagedShip ship(boolean resident, double x) {
        ManagedShip ship = new ManagedShip(UUID.randomUUID(), 0, resident, new AABBd(x, 0, 0, x + 10, 5, 4), Vector3d::new);
        Shipyards.of(level).add(ship);
        return ship;
    }

    @Test
    void flowIsBlockedOnlyIntoAResidentCarriageOutsideASubLevel() throws Exception {
        ship(true, 0);
        ship(false, 100);
        BlockPos inside = new BlockPos(3, 2, 1);
        // (3, 2, 1) is inside the resident box at x 0; (103, 2, 1) is inside the non-resident box,
        // and (3, 7, 1) is above the box top at y 5.
        assertTrue(TrainFluidBarrier.blocksExternalFlowInto(level, inside));
        assertFalse(TrainFluidBarrier.blocksExternalFlowInto(level, new BlockPos(103, 2, 1)));
        assertFalse(TrainFluidBarrier.blocksExternalFlowInto(level, new BlockPos(3, 7, 1)));
        // Off the server thread the uncached scan gives the same answers.
        assertTrue(CompletableFuture.supplyAsync(() -> TrainFluidBarrier.blocksExternalFlowInto(level, inside)).get());
        assertFalse(CompletableFuture.supplyAsync(() -> TrainFluidBarrier.blocksExternalFlowInto(level, new BlockPos(103, 2, 1))).get());

        // The sub-level spans 0 to 4 on each axis, so it covers (3, 2, 1) but not (8, 2, 1), which
        // stays blocked.
        Sable.HELPER.add(level, new SubLevel(new BlockPos(0, 0, 0), new BlockPos(4, 4, 4)));
        assertFalse(TrainFluidBarrier.blocksExternalFlowInto(level, inside));
        assertTrue(TrainFluidBarrier.blocksExternalFlowInto(level, new BlockPos(8, 2, 1)));
    }

    @Test
    void waterBesideACarriageSpreadsIntoOpenCellsButNotIntoTheCarriage() {
        ship(true, 0);
        BlockPos source = new BlockPos(3, 2, -1);
        level.fluids.put(source, Fluids.WATER.defaultFluidState());
        // One tick of the source at z -1, against the carriage face at z 0, should fill the cell
        // beside it and the cell below, but not the cell inside the carriage.
        Fluids.WATER.tick(level, source, level.getFluidState(source));
        assertEquals(List.of(false, true, true), List.of(new BlockPos(3, 2, 0), new BlockPos(4, 2, -1), new BlockPos(3, 1, -1))
            .stream().map(p -> !level.getFluidState(p).isEmpty()).toList());
    }

    @Test
    void residentBoxesAreCachedPerTickAndGeneration() {
        ManagedShip first = ship(true, 0);
        CarriageBoxIndex<ManagedShip> index = ResidentCarriageBoxes.forTick(level);
        assertSame(index, ResidentCarriageBoxes.forTick(level));

        level.tick();
        CarriageBoxIndex<ManagedShip> nextTick = ResidentCarriageBoxes.forTick(level);
        assertNotSame(index, nextTick);

        ManagedShip second = ship(true, 50);
        CarriageBoxIndex<ManagedShip> grown = ResidentCarriageBoxes.forTick(level);
        assertEquals(2, grown.size());
        Shipyards.of(level).remove(second);
        assertEquals(List.of(first), List.of(ResidentCarriageBoxes.forTick(level).handle(0)));
        assertEquals(1, ResidentCarriageBoxes.forTick(level).size());
    }

    @Test
    void indexSkipsDegenerateBoxesAndWalksCandidatesInOrder() {
        // The filler writes min x, y, z, then max x, y, z into out. With the 1.0 margin, a's
        // padded low corner is -1, so (-1, -1, -1) may be inside, while b's padded max x is 9, so
        // 9.5 is not. The zero-height flat box is dropped, which leaves two boxes.
        CarriageBoxIndex<String> index = CarriageBoxIndex.of(List.of("a", "flat", "b"), (h, out) -> {
            double[] box = switch (h) {
                case "a" -> new double[] {0, 0, 0, 4, 4, 4};
                case "flat" -> new double[] {0, 0, 0, 4, 0, 4};
                default -> new double[] {2, 0, 0, 8, 4, 4};
            };
            System.arraycopy(box, 0, out, 0, 6);
        }, 1.0);
        assertEquals(2, index.size());
        // nextCandidate returns the first index at or after its last argument whose box holds the
        // point, or -1 if there is none; (3, 2, 2) lies in both a and b.
        assertEquals(0, index.nextCandidate(3, 2, 2, 0));
        assertEquals("b", index.handle(index.nextCandidate(3, 2, 2, 1)));
        assertEquals(-1, index.nextCandidate(3, 2, 2, 2));
        assertTrue(index.mayContain(-1, -1, -1));
        assertFalse(index.mayContain(9.5, 2, 2));
        assertFalse(CarriageBoxIndex.<String>empty().mayContain(0, 0, 0));
    }
}
