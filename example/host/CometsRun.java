// Host example, comets: a three-carriage train runs along +x through the Spheres stretch with the
// player beside it; the player starts a shower with the comet command and the run prints what
// crossed to the client, what blew up, and how the client followed, heard and felt it.
package host;

import com.mojang.blaze3d.vertex.PoseStack;
import games.brennan.dungeontrain.config.SpheresProgressionConfig;
import games.brennan.dungeontrain.event.SpheresCometEvents;
import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.Shipyards;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.DeltaTracker;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.joml.Vector3d;
import org.joml.primitives.AABBd;

/**
 * Places a moving three-carriage train and the player in the Spheres stretch, issues the comet
 * commands, and steps 900 ticks. Each tick it prints new client payloads and explosions, and at
 * intervals the comet, drawing and sound counts.
 */
final class CometsRun {
    private CometsRun() {}

    static void run(HostExample host) {
        ServerLevel level = host.server.overworld();
        SpheresProgressionConfig.Segments s = SpheresProgressionConfig.segments();
        // The train starts three quarters of the way from the end-sky start to the end of the
        // stretch, offset by the lead length. For example, with lead 500, end-sky start 1000 and
        // an end of 2000, x = 500 + 1000 + 750 = 2250.
        long end = s.spheresLength() - SpheresProgressionConfig.exitVoidBlocks();
        double x = s.leadLength() + s.endSkyStart() + 0.75 * (end - s.endSkyStart());
        Vector3d velocity = new Vector3d(10, 0, 0); // blocks per second along +x
        UUID train = UUID.randomUUID();
        // Each carriage is 10 blocks long with a 1-block gap behind the one before: carriage 1
        // spans x-11 to x-1 and carriage 2 spans x-22 to x-12. All three share the same velocity
        // vector.
        List<ManagedShip> ships = List.of(0, 1, 2).stream().map(i -> new ManagedShip(train, i, true,
                new AABBd(x - 11.0 * i, 64, -2, x - 11.0 * i + 10, 70, 3), () -> velocity)).toList();
        ships.forEach(Shipyards.of(level)::add);
        // Loads chunks from 40 behind to 60 ahead of the train on x, and z from -20 to 20, which
        // is 101 × 41 = 4141 chunks. The 900 ticks at 0.5 blocks each cover about 450 blocks,
        // roughly 28 chunks of forward travel.
        for (int cx = (int) (x / 16) - 40; cx <= (int) (x / 16) + 60; cx++) {
            for (int cz = -20; cz <= 20; cz++) level.getChunkSource().loadedChunks.add(ChunkPos.asLong(cx, cz));
        }
        // z = 8 puts the player just outside the carriages, which span z -2 to 3.
        host.moveTo(x, 65, 8);
        host.player.setPermissionLevel(2);
        System.out.println("[comets] train of 3 carriages at x=" + (int) x + " moving +x at 10 blocks/s");

        // Snapshot so that only payloads sent from here on are printed in the loop.
        int sent = PacketDistributor.SENT_TO_CLIENT.size();
        CommandSourceStack console = host.server.createCommandSourceStack();
        host.server.getCommands().performPrefixedCommand(console, "/dungeontrain comet shower");
        console.replies.forEach(r -> System.out.println("[comets] console: " + r.getString()));
        CommandSourceStack source = host.player.createCommandSourceStack();
        // The console tries first, then the player with permission level 2 runs a single comet and
        // then a shower. Both reply lists are printed.
        host.server.getCommands().performPrefixedCommand(source, "/dungeontrain comet");
        host.server.getCommands().performPrefixedCommand(source, "/dungeontrain comet shower");
        source.replies.forEach(r -> System.out.println("[comets] player: " + r.getString()));
        host.player.setPermissionLevel(0); // operator only for the command

        // Baselines for explosions and played sounds, so the loop reports only what the comets
        // cause.
        int explosions = level.explosions.size();
        int sounds = host.client.getSoundManager().played.size();
        for (int t = 0; t < 900; t++) {
            // 10 blocks per second over 20 ticks moves the ships and the player 0.5 blocks each
            // tick, keeping the player level with the train.
            ships.forEach(ship -> ship.moveBy(velocity.x / 20, 0, 0));
            host.moveTo(host.player.getX() + velocity.x / 20, 65, 8);
            host.tick(1);
            for (; sent < PacketDistributor.SENT_TO_CLIENT.size(); sent++) {
                System.out.println("[comets] tick " + t + " payload to client: " + PacketDistributor.SENT_TO_CLIENT.get(sent));
            }
            for (; explosions < level.explosions.size(); explosions++) {
                System.out.println("[comets] tick " + t + " explosion at " + level.explosions.get(explosions));
                // The camera event is posted with all angles zero, so any yaw read back is the
                // offset added by listeners, which is the shake.
                float yaw = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(0, 0, 0, 0)).getYaw();
                System.out.println("[comets] client camera shaken: yaw offset " + yaw + " degrees");
            }
            // The difference in blocksRendered before and after the render-stage event counts the
            // comet blocks drawn by listeners in that frame.
            int blocks = host.client.getBlockRenderer().blocksRendered;
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                    new PoseStack(), host.client.gameRenderer.getMainCamera(), new DeltaTracker(0.5F)));
            int drawn = host.client.getBlockRenderer().blocksRendered - blocks;
            int played = host.client.getSoundManager().played.size();
            // A line prints whenever a new sound started or every 100 ticks. The baseline moves
            // only then, so "sounds started" counts those since the last printed line.
            if (played != sounds || t % 100 == 0) {
                System.out.println("[comets] tick " + t + ": server comets " + SpheresCometEvents.liveCount()
                        + ", client comets drawn (near and distant) " + drawn + ", sounds started " + (played - sounds)
                        + ", looping " + host.client.getSoundManager().playing().size());
                sounds = played;
            }
        }
    }
}
