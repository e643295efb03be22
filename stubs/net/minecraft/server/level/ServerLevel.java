// Stand-in for Minecraft's server level: a level on a server, its players, the explosions it was
// asked for, its chunk reads and its structure lookups.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level implements LevelAccessor {
    private final MinecraftServer server;
    /** Centre of every explosion, in order. */
    public final List<Vec3> explosions = new ArrayList<>();
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));
    private final DamageSources damageSources = new DamageSources();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager = new StructureManager(this);

    public ServerLevel(MinecraftServer server) {
        super(new ServerChunkCache());
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Players of the server standing in this level. */
    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).toList();
    }

    public void explode(Entity source, double x, double y, double z, float radius, boolean fire,
                        ExplosionInteraction interaction) {
        // Only the centre is recorded, so no entity is hurt and no block breaks, unlike
        // Minecraft's explosion.
        explosions.add(new Vec3(x, y, z));
    }

    /** Advances game time by one tick (the server's tick does this for each level). */
    public void tick() {
        // Only game time moves; Minecraft's level tick also runs entities, blocks and weather.
        gameTime++;
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    @Override
    public ServerChunkCache getChunkSource() {
        return (ServerChunkCache) super.getChunkSource();
    }

    /** The server's one level is the overworld. */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /** Loads the chunk (marks it loaded) when it is not, then reads it; loaded chunks are full. */
    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status) {
        getChunkSource().loadedChunks.add(ChunkPos.asLong(x, z));
        return getChunkSource().getChunkNow(x, z);
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
