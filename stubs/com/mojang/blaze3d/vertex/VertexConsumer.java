// Stand-in for Mojang's vertex sink: takes the vertices written to it and keeps none.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class VertexConsumer {
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    public VertexConsumer setColor(int r, int g, int b, int a) {
        return this;
    }
}
