// Stand-in for Minecraft's client connection: command lines sent to the server are kept in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    public final List<String> commands = new ArrayList<>();

    public void sendCommand(String command) {
        commands.add(command);
    }
}
