// Stand-in for blaze3d's render target: its size and ARGB pixels (blank: nothing is rendered).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int width;
    public int height;
    public int[] pixels;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
        // The game's render target keeps its pixels on the GPU, not in an array.
        this.pixels = new int[width * height];
    }
}
