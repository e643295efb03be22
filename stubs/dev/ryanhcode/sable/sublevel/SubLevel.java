// Stand-in for the Sable physics mod's sub-level: a block box of its own inside a level.
package dev.ryanhcode.sable.sublevel;

import net.minecraft.core.BlockPos;

public record SubLevel(BlockPos min, BlockPos max) {
    public boolean contains(BlockPos p) {
        return p.getX() >= min.getX() && p.getX() <= max.getX() && p.getY() >= min.getY()
                && p.getY() <= max.getY() && p.getZ() >= min.getZ() && p.getZ() <= max.getZ();
    }
}
