// Stand-in for Minecraft's chunk source: which chunks of a level are loaded.
package net.minecraft.world.level.chunk;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;

public class ChunkSource {
    /** Packed positions ({@link ChunkPos#asLong}) of the loaded chunks. */
    public final Set<Long> loadedChunks = new HashSet<>();

    public boolean hasChunk(int x, int z) {
        return loadedChunks.contains(ChunkPos.asLong(x, z));
    }
}
