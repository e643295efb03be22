// Stand-in for Minecraft's per-level factory of damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
    private static final DamageSource IN_WALL = new DamageSource("inWall");

    /** Suffocation inside a block. */
    public DamageSource inWall() {
        return IN_WALL;
    }
}
