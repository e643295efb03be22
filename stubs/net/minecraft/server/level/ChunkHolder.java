// Stand-in for Minecraft's chunk holder: the server's handle on one tracked chunk.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ChunkHolder {
    private final ChunkAccess chunk;
    private final ChunkStatus reached;

    public ChunkHolder(ChunkAccess chunk, ChunkStatus reached) {
        this.chunk = chunk;
        this.reached = reached;
    }

    /** The chunk when it has reached {@code status}, else null; never generates. */
    public ChunkAccess getChunkIfPresent(ChunkStatus status) {
        return reached.isOrAfter(status) ? chunk : null;
    }
}
