// Stand-in for Minecraft's ray-clip request: a segment and which shapes it stops at.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    public enum Block { COLLIDER }

    public enum Fluid { NONE }

    /**
     * The block, fluid and collision modes are ignored; Minecraft's clip honours them.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collision) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }
}
