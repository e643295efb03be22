// Stand-in for Minecraft's structure lookups on a level. It extends the mod's mixin class, so its
// chunk read goes through the redirect handler, as the woven class does at run time.
package net.minecraft.world.level;

import games.brennan.dungeontrain.mixin.StructureManagerChunkReadMixin;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class StructureManager extends StructureManagerChunkReadMixin {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }

    /** Whether the chunk holding {@code pos} references any structure. */
    public boolean hasAnyStructureAt(BlockPos pos) {
        // Woven: the redirect answers in place of level.getChunk(x, z, status).
        return dungeontrain$readLoadedChunk(level, pos.getX() >> 4, pos.getZ() >> 4, ChunkStatus.STRUCTURE_REFERENCES)
                .hasAnyStructureReferences();
    }
}
