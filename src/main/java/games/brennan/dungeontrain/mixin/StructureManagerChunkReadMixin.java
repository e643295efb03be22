package games.brennan.dungeontrain.mixin;

import games.brennan.dungeontrain.worldgen.OffThreadStructureChunks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Answers the chunk reads of {@link StructureManager}'s structure lookups (each
 * {@code level.getChunk(x, z, status)} they make, such as {@code hasAnyStructureAt}'s read of a
 * chunk's structure references) from the loaded chunks alone when they run off the server level's
 * thread, as {@link OffThreadStructureChunks} decides.
 */
@Mixin(StructureManager.class)
public abstract class StructureManagerChunkReadMixin {

    /** One note for every lookup answered empty, so a burst of them logs a single summary. */
    private static final OffThreadStructureChunks.SkipNote SKIPS = new OffThreadStructureChunks.SkipNote();

    /** The loaded chunk, or a blank one (no blocks, no structure references) when it is not loaded. */
    @Redirect(method = "*", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/LevelAccessor;"
            + "getChunk(IILnet/minecraft/world/level/chunk/status/ChunkStatus;)Lnet/minecraft/world/level/chunk/ChunkAccess;"))
    protected ChunkAccess dungeontrain$readLoadedChunk(LevelAccessor level, int x, int z, ChunkStatus status) {
        // Only a ServerLevel can be bypassed. On any other level, or on the server's own thread,
        // the read goes to the level as usual.
        ServerLevel server = level instanceof ServerLevel s ? s : null;
        if (!OffThreadStructureChunks.shouldBypass(server != null, server != null && server.getServer().isSameThread())) {
            return level.getChunk(x, z, status);
        }
        // Answered from chunks already loaded, at the requested status, or null when there is
        // none.
        ChunkAccess chunk = OffThreadStructureChunks.loadedChunk(server, x, z, status);
        if (chunk != null) return chunk;
        SKIPS.note(server, x, z);
        // A fresh blank chunk at that position, so the lookup finds no structure references there.
        // Each miss makes a new one, and nothing keeps it.
        return new LevelChunk(server, new ChunkPos(x, z));
    }
}
