package games.brennan.dungeontrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.junit.jupiter.api.Test;

class OffThreadStructureChunksTest {

    @Test
    void answersOnlyChunksAlreadyLoadedAndLoadsNone() {
        ServerLevel level = new MinecraftServer().overworld();
        level.getChunkSource().loadedChunks.add(ChunkPos.asLong(-3, 5));
        assertEquals(new ChunkPos(-3, 5), OffThreadStructureChunks.loadedChunk(level, -3, 5, ChunkStatus.FULL).getPos());
        assertNull(OffThreadStructureChunks.loadedChunk(level, 5, -3, ChunkStatus.STRUCTURE_STARTS));
        assertFalse(level.getChunkSource().hasChunk(5, -3));
    }

    @Test
    void bypassesOnlyServerLevelReadsFromAnotherThread() {
        assertTrue(OffThreadStructureChunks.shouldBypass(true, false));
        assertFalse(OffThreadStructureChunks.shouldBypass(true, true));
        assertFalse(OffThreadStructureChunks.shouldBypass(false, false));
    }

    @Test
    void notesAtMostOncePerInterval() {
        OffThreadStructureChunks.SkipNote note = new OffThreadStructureChunks.SkipNote();
        long t = 1_000_000L;
        assertTrue(note.record(t));
        assertFalse(note.record(t + OffThreadStructureChunks.NOTE_INTERVAL_MS - 1));
        assertTrue(note.record(t + OffThreadStructureChunks.NOTE_INTERVAL_MS));
    }
}
