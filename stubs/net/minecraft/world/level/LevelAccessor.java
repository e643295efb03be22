// Stand-in for Minecraft's level access: the chunk read that structure lookups make.
package net.minecraft.world.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public interface LevelAccessor {
    /** The chunk at (x, z) at {@code status}, loading it first when it is not loaded. */
    ChunkAccess getChunk(int x, int z, ChunkStatus status);
}
