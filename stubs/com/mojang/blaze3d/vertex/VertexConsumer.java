// Stand-in for Mojang's vertex sink: counts the vertices written to it.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class VertexConsumer {
    /** Vertices written so far. */
    public int vertices;

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        vertices++;
        return this;
    }

    public VertexConsumer setColor(int r, int g, int b, int a) {
        return this;
    }
}
