// Stand-in for Minecraft's block table: the blocks the mod and the level stand-in name.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block STONE = new Block("stone");
    public static final Block MAGMA_BLOCK = new Block("magma_block");

    private Blocks() {}
}
