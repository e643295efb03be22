// Stand-in for Minecraft's chunk map: the holders of the chunks a server level tracks. It
// implements the mod's invoker interface itself, as the Mixin would at run time.
package net.minecraft.server.level;

import games.brennan.dungeontrain.mixin.ChunkMapChunksInvoker;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ChunkMap implements ChunkMapChunksInvoker {
    private final ChunkSource source;
    /** Holders made on first lookup of a loaded chunk; the source's loaded set decides which count. */
    private final Map<Long, ChunkHolder> holders = new ConcurrentHashMap<>();

    public ChunkMap(ChunkSource source) {
        this.source = source;
    }

    /** The holder of a tracked chunk, or null; never creates one for an untracked chunk. */
    protected ChunkHolder getVisibleChunkIfPresent(long pos) {
        if (!source.loadedChunks.contains(pos)) return null;
        return holders.computeIfAbsent(pos, p ->
                new ChunkHolder(new LevelChunk(new ChunkPos(ChunkPos.getX(p), ChunkPos.getZ(p))), ChunkStatus.FULL));
    }

    @Override
    public ChunkHolder dungeontrain$getVisibleChunkIfPresent(long pos) {
        return getVisibleChunkIfPresent(pos);
    }
}
