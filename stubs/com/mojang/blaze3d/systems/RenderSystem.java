// Stand-in for Mojang's render state: the shader fog range.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static float shaderFogStart;
    private static float shaderFogEnd = 1.0F;

    private RenderSystem() {}

    public static float getShaderFogStart() {
        return shaderFogStart;
    }

    /**
     * No render-thread check here, unlike Minecraft's setter.
     */
    public static void setShaderFogStart(float start) {
        shaderFogStart = start;
    }

    public static float getShaderFogEnd() {
        return shaderFogEnd;
    }

    public static void setShaderFogEnd(float end) {
        shaderFogEnd = end;
    }
}
