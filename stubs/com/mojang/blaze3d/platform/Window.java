// Stand-in for blaze3d's game window: its GLFW handle.
package com.mojang.blaze3d.platform;

public class Window {
    /**
     * Fixed at 1, not a window the game created through GLFW.
     */
    public long handle = 1L;

    public long getWindow() {
        return handle;
    }
}
