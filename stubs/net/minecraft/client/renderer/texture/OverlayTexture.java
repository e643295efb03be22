// Stand-in for Minecraft's overlay texture constants.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /**
     * Zero here, unlike the game's NO_OVERLAY, which is not zero.
     */
    public static final int NO_OVERLAY = 0;

    private OverlayTexture() {}
}
