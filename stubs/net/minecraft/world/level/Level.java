// Stand-in for Minecraft's level: entities, a set of solid unit blocks, the fluids standing in
// cells, loaded chunks, game time and a random source; ray clips run against the solid blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    public final RandomSource random = RandomSource.create();
    /** Blocks with a full-cube collision shape; every other block is air. */
    public final Set<BlockPos> solidBlocks = new HashSet<>();
    /** The fluid standing in each wet cell. */
    public final Map<BlockPos, FluidState> fluids = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final ChunkSource chunkSource;
    protected long gameTime;
    public Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ChunkSource chunkSource) {
        this.chunkSource = chunkSource;
    }

    /** How block-breaking explosions treat blocks. */
    public enum ExplosionInteraction { TNT }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Adds the entity unless a listener of the join event cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** Stone where a solid block stands, air elsewhere. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        return (solidBlocks.contains(pos) ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return fluids.getOrDefault(pos, FluidState.EMPTY);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean hasChunkAt(BlockPos pos) {
        return chunkSource.hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** The first solid block face the segment from the context's start to its end enters. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        BlockHitResult best = BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
        double bestDist = Double.MAX_VALUE;
        for (BlockPos pos : solidBlocks) {
            AABB box = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
            Optional<Vec3> at = box.clip(from, to);
            if (at.isPresent() && from.distanceToSqr(at.get()) < bestDist) {
                bestDist = from.distanceToSqr(at.get());
                // The face is always UP and inside always false; Minecraft reports the face
                // entered.
                best = new BlockHitResult(at.get(), Direction.UP, pos, false);
            }
        }
        return best;
    }

    /** The server this level runs on; none off a server (a client level). */
    public MinecraftServer getServer() {
        return null;
    }

    /** Entities of {@code type} whose box overlaps {@code area} and that pass {@code filter}. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    /** Whether no solid block overlaps {@code box}. */
    public boolean noCollision(Entity entity, AABB box) {
        // Only solid unit blocks count; Minecraft also checks colliding entities and the world
        // border.
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    if (solidBlocks.contains(new BlockPos(x, y, z)) && box.intersects(new AABB(x, y, z, x + 1, y + 1, z + 1))) return false;
                }
            }
        }
        return true;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }
}
