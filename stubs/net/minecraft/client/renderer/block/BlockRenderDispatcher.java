// Stand-in for Minecraft's block renderer: counts the single blocks drawn.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    /** Single blocks drawn so far. */
    public int blocksRendered;

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light,
                                  int overlay, ModelData data, RenderType type) {
        blocksRendered++;
    }
}
