// Stand-in for Minecraft's fully loaded chunk; one made for a level alone is blank.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(ChunkPos pos) {
        super(pos);
    }

    public LevelChunk(Level level, ChunkPos pos) {
        this(pos);
    }
}
