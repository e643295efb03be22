// The host example: plays the loader's and the game's part around the mod. It builds a stand-in
// server (an overworld, one player) and client, loads the mod through the stand-in loader, then
// drives the mod's jobs and prints what the mod did. Not mod code.
package host;

import games.brennan.dungeontrain.client.OptionsTabRun;
import games.brennan.dungeontrain.client.live.StreamerBoxRun;
import games.brennan.dungeontrain.client.menu.editorscreen.CreatorRelayRun;
import games.brennan.dungeontrain.event.EchoHeadsRun;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;

public final class HostExample {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player;
    public final Minecraft client = Minecraft.getInstance();

    private HostExample() {
        UUID id = UUID.randomUUID();
        // The server and client players share one UUID so both sides refer to the same player.
        player = new ServerPlayer(server, server.overworld(), "Steve", id);
        // Added to the player list so server-side code iterating players finds Steve.
        server.getPlayerList().getPlayers().add(player);
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, "Steve", id);
    }

    /** Places the player (on both sides) at {@code (x, y, z)}. */
    public void moveTo(double x, double y, double z) {
        player.setPos(x, y, z);
        client.player.setPos(x, y, z);
        // The camera follows the client player, so render and sound checks see the new position.
        client.gameRenderer.getMainCamera().setPosition(client.player.position());
    }

    /** Ticks the server, then the client, {@code n} times. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Within each tick the server runs before the client, so the client sees that tick's
            // server results.
            server.tickServer();
            client.tick();
        }
    }

    public static void main(String[] args) throws Exception {
        HostExample host = new HostExample();
        // Loaded as the client dist, so client-side subscribers and payloads register too.
        for (ModContainer mod : ModLoader.load(Dist.CLIENT).values()) {
            System.out.println("loaded mod " + mod.getModId() + " with " + mod.configs().size() + " config(s)");
        }
        for (Class<?> c : ModLoader.subscribers()) System.out.println("subscriber registered: " + c.getName());
        for (var id : PacketDistributor.clientBound()) System.out.println("payload registered: " + id);
        // Twenty ticks before any run, so the first runs start from a ticked server.
        host.tick(20);
        System.out.println("ticked 20 server and client ticks; server tick count " + host.server.getTickCount());
        // The runs share one host and see what earlier runs left behind. StreamerBoxRun and
        // CreatorRelayRun clear the client screen when they finish.
        CometsRun.run(host);
        EchoHeadsRun.run(host);
        WedgedMobsRun.run(host);
        GameHooksRun.run(host);
        OptionsTabRun.run(host);
        StreamerBoxRun.run(host);
        CreatorRelayRun.run(host);
        TemplatesRun.run(host);
        PanelsRun.run(host);
        AdvancementsRun.run(host);
    }
}
