package games.brennan.dungeontrain.net;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the server to open or close the player's part position menu. */
public record PartMenuTogglePacket(boolean open) implements CustomPacketPayload {

    /**
     * One packet covers both ways: open true opens the menu, false closes it.
     */
    public static final Type<PartMenuTogglePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "part_menu_toggle"));

    @Override
    public Type<PartMenuTogglePacket> type() {
        return TYPE;
    }
}
