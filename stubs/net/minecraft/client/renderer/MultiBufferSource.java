// Stand-in for Minecraft's buffer sources: one shared vertex sink for every render type; ending
// a batch keeps nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final VertexConsumer buffer = new VertexConsumer();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffer;
        }

        public void endBatch(RenderType type) {}
    }
}
