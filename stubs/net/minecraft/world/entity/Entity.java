// Stand-in for Minecraft's entity: a position, a box of its width and height, ids and tags, in
// a level.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final Set<String> tags = new HashSet<>();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private final float width;
    private final float height;
    private boolean removed;
    public int tickCount;
    public EntityType<?> type = EntityType.of("marker");
    private Entity vehicle;
    private float yRot;
    private float xRot;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Set<String> getTags() {
        return tags;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return Mth.floor(x);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position());
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getBbWidth() {
        return width;
    }

    /** The box of this entity's width and height standing at its position. */
    public AABB getBoundingBox() {
        double half = width / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + height, z + half);
    }

    public double distanceToSqr(Vec3 v) {
        return position().distanceToSqr(v);
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Takes the entity out of its level's list directly, whereas Minecraft only marks it removed
     * and leaves the level's entity manager to drop it.
     */
    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isSpectator() {
        return false;
    }

    public EntityType<?> getType() {
        return type;
    }

    /**
     * Always succeeds and tells the vehicle nothing, unlike Minecraft, which checks whether riding
     * is allowed and adds this entity to the vehicle's passengers.
     */
    public boolean startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        return true;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    /** Eye height is 85% of the box height, the game's default. */
    public double getEyeY() {
        return y + height * 0.85;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** Moves this entity into {@code to} (leaving its own level when that differs) at the given place. */
    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<RelativeMovement> relative,
                              float yRot, float xRot) {
        // Moves this same object between levels, whereas Minecraft copies a non-player entity into
        // a new one in the target level.
        if (to != level) {
            level.removeEntity(this);
            level = to;
            to.addFreshEntity(this);
        }
        setPos(relative.contains(RelativeMovement.X) ? this.x + x : x, relative.contains(RelativeMovement.Y) ? this.y + y : y,
                relative.contains(RelativeMovement.Z) ? this.z + z : z);
        this.yRot = relative.contains(RelativeMovement.Y_ROT) ? this.yRot + yRot : yRot;
        this.xRot = relative.contains(RelativeMovement.X_ROT) ? this.xRot + xRot : xRot;
        return true;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, AttachmentType::createDefault);
    }

    /**
     * Returns nothing, where NeoForge's setData returns the value it replaced.
     */
    public <T> void setData(AttachmentType<T> type, T value) {
        attachments.put(type, value);
    }
}
