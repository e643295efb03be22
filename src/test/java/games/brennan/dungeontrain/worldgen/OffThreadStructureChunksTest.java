/*
 * Checks that a structure lookup made from another thread reads only chunks already loaded, while
 * a lookup on the server thread still loads the chunk. It also checks when the lookup is bypassed
 * and that its note is throttled.
 */
package games.brennan.dungeontrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.junit.jupiter.api.Test;

class OffThreadStructureChunksTest {

    @Test
    void structureLookupOffTheServerThreadReadsOnlyLoadedChunks() throws Exception {
        ServerLevel level = new MinecraftServer().overworld();
        level.getChunkSource().loadedChunks.add(ChunkPos.asLong(-3, 5));
        level.getChunkSource().getChunkNow(-3, 5).addReferenceForStructure(new Structure() {}, ChunkPos.asLong(-3, 5));
        // (-40, 88) lies in chunk (-3, 5), the chunk loaded with a structure reference; (88, -40)
        // lies in chunk (5, -3), which is never loaded before the lookups.
        BlockPos loaded = new BlockPos(-40, 64, 88), unloaded = new BlockPos(88, 64, -40);
        // supplyAsync runs on the common pool, off the server thread.
        assertEquals(List.of(true, false), CompletableFuture.supplyAsync(() -> List.of(
            level.structureManager().hasAnyStructureAt(loaded), level.structureManager().hasAnyStructureAt(unloaded))).get());
        assertFalse(level.getChunkSource().hasChunk(5, -3));
        // On the server thread the lookup reads as before, loading the chunk.
        level.structureManager().hasAnyStructureAt(unloaded);
        assertTrue(level.getChunkSource().hasChunk(5, -3));
    }

    @Test
    void bypassesOnlyServerLevelReadsFromAnotherThread() {
        // Only the (true, false) combination bypasses.
        assertTrue(OffThreadStructureChunks.shouldBypass(true, false));
        assertFalse(OffThreadStructureChunks.shouldBypass(true, true));
        assertFalse(OffThreadStructureChunks.shouldBypass(false, false));
    }

    @Test
    void notesAtMostOncePerInterval() {
        OffThreadStructureChunks.SkipNote note = new OffThreadStructureChunks.SkipNote();
        long t = 1_000_000L;
        assertTrue(note.record(t));
        // The note repeats only once a full NOTE_INTERVAL_MS has passed; one millisecond less is
        // still suppressed.
        assertFalse(note.record(t + OffThreadStructureChunks.NOTE_INTERVAL_MS - 1));
        assertTrue(note.record(t + OffThreadStructureChunks.NOTE_INTERVAL_MS));
    }
}
