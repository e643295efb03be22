package games.brennan.dungeontrain.mixin;

import games.brennan.dungeontrain.ship.TrainFluidBarrier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keeps fluids of a server level from spreading into resident carriages ({@link TrainFluidBarrier}). */
@Mixin(FlowingFluid.class)
public abstract class FlowingFluidBarrierMixin extends Fluid {

    /** Answers no to a spread into a cell the barrier blocks; every other spread is decided as before. */
    @Inject(method = "canSpreadTo", at = @At("HEAD"), cancellable = true)
    protected void dungeontrain$blockCarriageFlow(BlockGetter level, BlockPos fromPos, BlockState fromBlockState,
            Direction direction, BlockPos toPos, BlockState toBlockState, FluidState toFluidState, Fluid fluid,
            CallbackInfoReturnable<Boolean> cir) {
        // Only a ServerLevel is checked; other block getters, such as client levels, keep the
        // usual spread. Only the target cell is tested, so flow out of a carriage is not stopped
        // here.
        if (level instanceof ServerLevel serverLevel && TrainFluidBarrier.blocksExternalFlowInto(serverLevel, toPos)) {
            // Cancelling at the head answers false before the usual checks run; this only ever
            // blocks a spread and never allows one.
            cir.setReturnValue(false);
        }
    }
}
