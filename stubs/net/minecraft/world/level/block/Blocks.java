// Stand-in for Minecraft's block table: the blocks the mod names.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block MAGMA_BLOCK = new Block("magma_block");

    private Blocks() {}
}
