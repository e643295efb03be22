package games.brennan.dungeontrain.mixin;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Opens {@link ChunkMap}'s holder lookup, which only reads the holders already tracked. */
@Mixin(ChunkMap.class)
public interface ChunkMapChunksInvoker {

    /** The holder of the chunk at the packed position, or null when none is tracked; never creates one. */
    @Invoker("getVisibleChunkIfPresent")
    ChunkHolder dungeontrain$getVisibleChunkIfPresent(long pos);
}
