// Stand-in for Minecraft's chunk (any generation status): its position and the structures it
// references.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;

public abstract class ChunkAccess {
    private final ChunkPos pos;
    private final Map<Structure, Set<Long>> structureReferences = new HashMap<>();

    protected ChunkAccess(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    /** Records that a start of {@code structure} in the packed chunk {@code reference} reaches here. */
    public void addReferenceForStructure(Structure structure, long reference) {
        structureReferences.computeIfAbsent(structure, s -> new HashSet<>()).add(reference);
    }

    public boolean hasAnyStructureReferences() {
        return !structureReferences.isEmpty();
    }
}
