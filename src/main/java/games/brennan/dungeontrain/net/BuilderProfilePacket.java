package games.brennan.dungeontrain.net;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The relay's answer to a builder profile request: the viewed builder and the builds they shared.
 * The editor's creator roster ({@code EditorCreatorBuilds.accept}) is filled from it.
 *
 * @param ownerUuid the viewed builder's uuid
 * @param ownerName the viewed builder's name
 * @param entries their builds, in the relay's order
 */
public record BuilderProfilePacket(String ownerUuid, String ownerName, List<Entry> entries)
        implements CustomPacketPayload {

    /**
     * Entry order is the relay's and is kept as sent. An entry with an empty or null owner belongs
     * to ownerUuid.
     */
    public static final Type<BuilderProfilePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "builder_profile"));

    /**
     * One shared build. The relay names its kind by the id of the plot category it is edited
     * under ({@code PlotCategory.id()}); an empty or null owner means the viewed builder.
     */
    public record Entry(int relayId, String kind, String buildName, String ownerUuid, String ownerName,
            boolean published) {}

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
