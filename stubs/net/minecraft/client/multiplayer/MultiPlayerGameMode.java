// Stand-in for Minecraft's client game mode: whether a block is being dug.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    public boolean destroying;

    public void stopDestroyBlock() {
        // Only clears the flag; the game also tells the server and resets dig progress.
        destroying = false;
    }
}
