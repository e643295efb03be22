package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.wind.WindZones;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** The client's view of the Spheres void band, read at the local player's x. */
public final class ClientVoidBand {

    private ClientVoidBand() {}

    /** Whether the local player stands where the Spheres void is present. */
    public static boolean startsWithTrain() {
        LocalPlayer player = Minecraft.getInstance().player;
        // With no local player (no world loaded) this is false. Flooring picks the block column
        // the player stands in, so x -0.5 reads column -1, not 0.
        return player != null && WindZones.spheresVoidAt((long) Math.floor(player.getX())) > 0.0;
    }
}
