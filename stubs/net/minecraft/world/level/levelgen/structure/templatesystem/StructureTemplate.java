// Stand-in for Minecraft's structure template: a size and the solid blocks inside it (relative),
// captured from a level and saved to / loaded from NBT.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Keeps only the relative positions of the level's solid blocks and ignores withEntities and
 * toIgnore, unlike Minecraft, which also records block states and entities; save and load use
 * their own int-array layout.
 */
public class StructureTemplate {
    private Vec3i size = new Vec3i(0, 0, 0);
    private final List<BlockPos> blocks = new ArrayList<>();

    public Vec3i getSize() {
        return size;
    }

    public void fillFromWorld(Level level, BlockPos origin, Vec3i size, boolean withEntities, Block toIgnore) {
        this.size = size;
        blocks.clear();
        for (BlockPos p : level.solidBlocks) {
            int x = p.getX() - origin.getX(), y = p.getY() - origin.getY(), z = p.getZ() - origin.getZ();
            if (x >= 0 && y >= 0 && z >= 0 && x < size.getX() && y < size.getY() && z < size.getZ()) {
                blocks.add(new BlockPos(x, y, z));
            }
        }
    }

    public CompoundTag save(CompoundTag tag) {
        tag.putIntArray("size", new int[] {size.getX(), size.getY(), size.getZ()});
        int[] flat = new int[blocks.size() * 3];
        for (int i = 0; i < blocks.size(); i++) {
            flat[i * 3] = blocks.get(i).getX();
            flat[i * 3 + 1] = blocks.get(i).getY();
            flat[i * 3 + 2] = blocks.get(i).getZ();
        }
        tag.putIntArray("blocks", flat);
        return tag;
    }

    public void load(CompoundTag tag) {
        int[] s = tag.getIntArray("size");
        size = new Vec3i(s[0], s[1], s[2]);
        blocks.clear();
        int[] flat = tag.getIntArray("blocks");
        for (int i = 0; i + 2 < flat.length; i += 3) blocks.add(new BlockPos(flat[i], flat[i + 1], flat[i + 2]));
    }
}
