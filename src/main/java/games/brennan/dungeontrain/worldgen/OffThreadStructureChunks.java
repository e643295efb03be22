package games.brennan.dungeontrain.worldgen;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.mixin.ChunkMapChunksInvoker;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Chunk reads for structure lookups made off the server thread: such a read only
 * sees a chunk that is already loaded — {@link #loadedChunk} never schedules or
 * triggers a load — and an unloaded chunk is answered empty instead.
 */
public final class OffThreadStructureChunks {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** At most one note per minute — a summary, never a per-query log line. */
    static final long NOTE_INTERVAL_MS = 60_000L;

    private OffThreadStructureChunks() {}

    /**
     * Whether a chunk read must avoid the scheduling path right now: the call is for a
     * server level and is not on that level's own thread.
     */
    public static boolean shouldBypass(boolean serverLevel, boolean sameThread) {
        // Both conditions must hold; a call that is not for a server level never bypasses.
        return serverLevel && !sameThread;
    }

    /**
     * The chunk at {@code (x, z)} iff it is already loaded at {@code status} — never
     * triggers a load; null otherwise.
     */
    @Nullable
    public static ChunkAccess loadedChunk(ServerLevel level, int x, int z, ChunkStatus status) {
        // The invoker exposes the holder map lookup, which returns only chunks already tracked and
        // never creates a holder.
        ChunkHolder holder = ((ChunkMapChunksInvoker) level.getChunkSource().chunkMap)
            .dungeontrain$getVisibleChunkIfPresent(ChunkPos.asLong(x, z));
        // A holder can exist while its chunk has not yet reached the requested status; that case
        // also answers null.
        return holder == null ? null : holder.getChunkIfPresent(status);
    }

    /** Rate limiter for the off-thread-empty notes; {@link #record} is the testable core. */
    public static final class SkipNote {
        /**
         * Zero at the start, so the first record with a real wall-clock time emits a note at once.
         */
        private final AtomicLong lastNoteMs = new AtomicLong();
        private final AtomicLong skippedSinceNote = new AtomicLong();

        /** Counts one suppressed answer; true when a note should be emitted now, which also
         *  resets the skipped-since-last-note count. Lock-free — several threads may race here. */
        boolean record(long nowMs) {
            // The count is taken before the interval check, so suppressed calls keep accumulating.
            long count = skippedSinceNote.incrementAndGet();
            long last = lastNoteMs.get();
            if (nowMs - last < NOTE_INTERVAL_MS) return false;
            // Only the thread that wins the swap emits the note; racing threads return false for
            // the same interval.
            if (!lastNoteMs.compareAndSet(last, nowMs)) return false;
            // Subtracting, rather than setting zero, keeps increments that other threads made
            // after this count was taken.
            skippedSinceNote.addAndGet(-count);
            return true;
        }

        public void note(ServerLevel level, int x, int z) {
            if (!record(System.currentTimeMillis())) return;
            LOGGER.info("[DungeonTrain] Off-thread structure lookup on an unloaded chunk answered empty"
                + " instead of loading it on the server thread: {} chunk ({}, {}) thread \"{}\"",
                level.dimension().location(), x, z, Thread.currentThread().getName());
        }
    }
}
