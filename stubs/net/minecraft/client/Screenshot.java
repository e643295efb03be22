// Stand-in for Minecraft's screenshot helper: a render target's pixels as an image.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public final class Screenshot {
    private Screenshot() {}

    public static NativeImage takeScreenshot(RenderTarget target) {
        // Copies the array; the game reads the pixels back from the GPU.
        return new NativeImage(target.width, target.height, target.pixels);
    }
}
