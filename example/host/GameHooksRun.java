// The host example's part for the mod's hooks in Minecraft's own code: water poured beside a
// resident carriage spreads (the fluid barrier answers through the FlowingFluid mixin), and
// structure lookups run on a worker thread and on the server thread (the StructureManager mixin
// answers their chunk reads). Not mod code.
package host;

import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.Shipyards;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.material.Fluids;
import org.joml.Vector3d;
import org.joml.primitives.AABBd;

final class GameHooksRun {
    private GameHooksRun() {}

    static void run(HostExample host) {
        ServerLevel level = host.server.overworld();
        // A resident carriage at x 200..209, y 64..71, z 0..7; water poured just north of it.
        Shipyards.of(level).add(new ManagedShip(UUID.randomUUID(), 0, true, new AABBd(200, 64, 0, 209, 71, 7), Vector3d::new));
        // The source is at z -1, one block outside the carriage's north face at z 0.
        BlockPos source = new BlockPos(204, 64, -1);
        level.fluids.put(source, Fluids.WATER.defaultFluidState());
        // A single fluid tick, so only the source's direct neighbours can be wet.
        Fluids.WATER.tick(level, source, level.getFluidState(source));
        // The five targets are below, west, east, north and south of the source; only the last, at
        // z 0, is inside the carriage.
        for (BlockPos to : new BlockPos[] {new BlockPos(204, 63, -1), new BlockPos(203, 64, -1),
                new BlockPos(205, 64, -1), new BlockPos(204, 64, -2), new BlockPos(204, 64, 0)}) {
            System.out.println("water from (204, 64, -1) into (" + to.getX() + ", " + to.getY() + ", " + to.getZ() + ")"
                    + (to.getZ() >= 0 ? " in the carriage" : "") + ": " + (level.getFluidState(to).isEmpty() ? "dry" : "wet"));
        }

        // Chunk (20, 20) is loaded and references a structure; (21, 21) and (22, 22) are not loaded.
        level.getChunkSource().loadedChunks.add(ChunkPos.asLong(20, 20));
        level.getChunkSource().getChunkNow(20, 20).addReferenceForStructure(new Structure() {}, ChunkPos.asLong(20, 20));
        for (int c = 20; c <= 22; c++) {
            // The centre block of chunk (c, c); for c = 20 that is x = z = 328.
            BlockPos pos = new BlockPos(c * 16 + 8, 64, c * 16 + 8);
            // supplyAsync runs the lookup off the server thread, and join waits for its result.
            boolean found = CompletableFuture.supplyAsync(() -> level.structureManager().hasAnyStructureAt(pos)).join();
            System.out.println("worker-thread structure lookup in chunk (" + c + ", " + c + "): " + found
                    + ", chunk loaded after " + level.getChunkSource().hasChunk(c, c));
        }
        // Repeats the unloaded chunk (21, 21) on the server thread, to compare chunk loading with
        // the worker-thread case.
        boolean found = level.structureManager().hasAnyStructureAt(new BlockPos(21 * 16 + 8, 64, 21 * 16 + 8));
        System.out.println("server-thread structure lookup in chunk (21, 21): " + found
                + ", chunk loaded after " + level.getChunkSource().hasChunk(21, 21));
    }
}
