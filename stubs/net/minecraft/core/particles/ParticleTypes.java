// Stand-in for Minecraft's particle type table: the particles the mod adds.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleOptions FLAME = new ParticleOptions() {};
    public static final ParticleOptions END_ROD = new ParticleOptions() {};
    public static final ParticleOptions LAVA = new ParticleOptions() {};

    private ParticleTypes() {}
}
