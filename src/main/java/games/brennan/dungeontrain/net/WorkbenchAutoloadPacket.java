package games.brennan.dungeontrain.net;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Asks the server to load several shared builds into the workbench; each answers on its own. */
public record WorkbenchAutoloadPacket(List<Item> items, boolean live) implements CustomPacketPayload {

    /**
     * One request carries many builds but gets no batch answer. Each item gets its own result,
     * matched by its relayId.
     */
    public static final Type<WorkbenchAutoloadPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "workbench_autoload"));

    /** One build to load, with its owner. */
    public record Item(int relayId, String owner, String ownerName) {}

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
