// Stand-in for Minecraft's frame timing: the fraction of a tick since the last one.
package net.minecraft.client;

public record DeltaTracker(float partialTick) {
    /**
     * The flag is ignored, unlike the game, which uses it while paused.
     */
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return partialTick;
    }
}
