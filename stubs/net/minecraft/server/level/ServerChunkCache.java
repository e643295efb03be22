// Stand-in for Minecraft's server chunk source: the loaded chunks and the chunk map behind them.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ServerChunkCache extends ChunkSource {
    public final ChunkMap chunkMap = new ChunkMap(this);

    /** The chunk when it is loaded, else null; never loads it. */
    public LevelChunk getChunkNow(int x, int z) {
        if (!hasChunk(x, z)) return null;
        return (LevelChunk) chunkMap.getVisibleChunkIfPresent(ChunkPos.asLong(x, z)).getChunkIfPresent(ChunkStatus.FULL);
    }
}
