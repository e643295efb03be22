// Stand-in for Minecraft's fluid table: the fluids the host pours.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final FlowingFluid WATER = new FlowingFluid() {};

    private Fluids() {}
}
