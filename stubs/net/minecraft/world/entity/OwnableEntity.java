// Stand-in for Minecraft's ownable entity (tamed animals, horses): the owner's UUID.
package net.minecraft.world.entity;

import java.util.UUID;

public interface OwnableEntity {
    /** The owner's UUID, or null while it has no owner. */
    UUID getOwnerUUID();
}
