// Stand-in for Minecraft's fluid state: the fluid standing in a cell, or none.
package net.minecraft.world.level.material;

public record FluidState(Fluid type) {
    /** No fluid. */
    public static final FluidState EMPTY = new FluidState(null);

    public boolean isEmpty() {
        return type == null;
    }
}
