// Stand-in for Minecraft's tamable animal (wolf, cat, parrot): a living entity with a settable owner.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public class TamableAnimal extends LivingEntity implements OwnableEntity {
    private UUID owner;

    public TamableAnimal(Level level, float width, float height) {
        super(level, width, height);
    }

    @Override
    public UUID getOwnerUUID() {
        return owner;
    }

    public void setOwnerUUID(UUID owner) {
        this.owner = owner;
    }
}
