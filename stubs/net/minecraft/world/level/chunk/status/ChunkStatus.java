// Stand-in for Minecraft's chunk generation statuses, in generation order.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    EMPTY, STRUCTURE_STARTS, STRUCTURE_REFERENCES, BIOMES, NOISE, SURFACE, CARVERS, FEATURES, LIGHT, SPAWN, FULL;

    public boolean isOrAfter(ChunkStatus other) {
        return ordinal() >= other.ordinal();
    }
}
