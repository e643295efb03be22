// Stand-in for Minecraft's chunk generation statuses, in generation order.
package net.minecraft.world.level.chunk.status;

public enum ChunkStatus {
    STRUCTURE_STARTS, STRUCTURE_REFERENCES, FULL;

    public boolean isOrAfter(ChunkStatus other) {
        return ordinal() >= other.ordinal();
    }
}
