// Stand-in for Minecraft's ray hit: where it ended and what it struck.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    /**
     * No ENTITY type here, unlike Minecraft.
     */
    public enum Type { MISS, BLOCK }

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public Vec3 getLocation() {
        return location;
    }

    public abstract Type getType();
}
