// Stand-in for Minecraft's flowing fluid: each tick a fluid cell spreads one step down and to the
// four sides, into cells with no block and no fluid. It extends the mod's mixin class, so
// canSpreadTo runs the injected handler first, as the woven class does at run time.
package net.minecraft.world.level.material;

import games.brennan.dungeontrain.mixin.FlowingFluidBarrierMixin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public abstract class FlowingFluid extends FlowingFluidBarrierMixin {
    private static final Direction[] SPREAD = {Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    /** One spread step from the fluid at {@code pos}. */
    public void tick(Level level, BlockPos pos, FluidState state) {
        BlockState from = level.getBlockState(pos);
        for (Direction d : SPREAD) {
            BlockPos to = new BlockPos(pos.getX() + d.getStepX(), pos.getY() + d.getStepY(), pos.getZ() + d.getStepZ());
            if (canSpreadTo(level, pos, from, d, to, level.getBlockState(to), level.getFluidState(to), this)) {
                level.fluids.put(to, state);
            }
        }
    }

    protected boolean canSpreadTo(BlockGetter level, BlockPos fromPos, BlockState fromBlockState, Direction direction,
                                  BlockPos toPos, BlockState toBlockState, FluidState toFluidState, Fluid fluid) {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("canSpreadTo", true);
        dungeontrain$blockCarriageFlow(level, fromPos, fromBlockState, direction, toPos, toBlockState, toFluidState, fluid, cir);
        if (cir.isCancelled()) return cir.getReturnValue();
        // Only empty air takes flow here; Minecraft also lets fluid spread into replaceable blocks
        // such as grass.
        return toFluidState.isEmpty() && toBlockState == Blocks.AIR.defaultBlockState();
    }
}
