// Stand-in for Minecraft's client level: a level that also counts the particles added to it.
package net.minecraft.client.multiplayer;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkSource;

public class ClientLevel extends Level {
    /** Particles added since the level was made. */
    public int particles;

    public ClientLevel() {
        super(new ChunkSource());
    }

    public void addParticle(ParticleOptions type, boolean force, double x, double y, double z,
                            double dx, double dy, double dz) {
        particles++;
    }
}
