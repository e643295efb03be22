// Stand-in for Minecraft's world difficulty.
package net.minecraft.world;

import java.util.Locale;

public enum Difficulty {
    /**
     * Minecraft also has PEACEFUL and EASY; this stub has neither.
     */
    NORMAL, HARD;

    public String getKey() {
        return name().toLowerCase(Locale.ROOT);
    }
}
