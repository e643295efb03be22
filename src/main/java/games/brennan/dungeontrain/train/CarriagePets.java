package games.brennan.dungeontrain.train;

import com.mojang.logging.LogUtils;

import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;

import org.slf4j.Logger;

/** Pets riding the train: who owns them and sending them back to their owner. */
public final class CarriagePets {

    private static final Logger LOGGER = LogUtils.getLogger();

    private CarriagePets() {}

    /** The owner's UUID of a tamed mob, or null for a mob nobody owns. */
    @Nullable
    public static UUID ownerOf(Entity entity) {
        // An ownable mob with no owner also returns null, so null covers both untamed and
        // non-ownable mobs.
        return entity instanceof OwnableEntity pet ? pet.getOwnerUUID() : null;
    }

    /**
     * Moves the pet to its owner's position, in the owner's level, keeping its facing;
     * {@code where} names what it was taken out of, for the log.
     */
    public static void sendHome(Entity pet, ServerPlayer owner, String where) {
        // The empty relative-movement set makes the coordinates absolute, and the pet's own yaw
        // and pitch keep its facing.
        pet.teleportTo(owner.serverLevel(), owner.getX(), owner.getY(), owner.getZ(), Set.of(),
            pet.getYRot(), pet.getXRot());
        LOGGER.info("[DungeonTrain] Sent {} out of {} home to {} at ({}, {}, {})", pet.getType().toShortString(),
            where, owner.getName().getString(), owner.getX(), owner.getY(), owner.getZ());
    }
}
