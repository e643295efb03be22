package games.brennan.dungeontrain.client.menu;

import games.brennan.dungeontrain.net.DungeonTrainNet;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** The editor's saved/unsaved marker, which the server answers on request. */
public final class EditorSaveStatus {

    private EditorSaveStatus() {}

    /** Asks the server for the current save status. */
    public static void request() {
        DungeonTrainNet.sendToServer(new Request());
    }

    /** The server-bound request for the save status; it carries nothing. */
    public record Request() implements CustomPacketPayload {
        /**
         * The server recognises the request by this id, so the server's registration of the
         * payload must use the same one.
         */
        public static final Type<Request> TYPE =
                new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "editor_save_status_request"));

        @Override
        public Type<Request> type() {
            return TYPE;
        }
    }
}
