/*
 * Admin commands that report and trigger sphere comets around Dungeon Train trains. report reads
 * the spawn chance at the caller's x and the live count, launch fires one comet at the train
 * nearest the caller, and shower starts a comet shower for that train sized around the calling
 * player. Every command works in the overworld, finds the train by horizontal distance from the
 * command position, and reports through send, which logs the line and echoes it to the source.
 * Each returns 1 on success and 0 on failure as the command result.
 */
package games.brennan.dungeontrain.command;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.event.SpheresCometEvents;
import games.brennan.dungeontrain.train.Trains;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.joml.primitives.AABBdc;
import org.slf4j.Logger;

/**
 * Admin feedback and test launches for the sphere-comet system. Everything reported
 * here is a value read out of {@link SpheresCometEvents}.
 */
final class SpheresCometDebug {

    private static final Logger LOGGER = LogUtils.getLogger();

    private SpheresCometDebug() {}

    /**
     * The x coordinate is floored, not truncated, so x = -0.5 gives -1.
     */
    static int report(CommandSourceStack source) {
        int x = (int) Math.floor(source.getPosition().x);
        double chance = SpheresCometEvents.chanceAt(x);
        // The chance is treated as a per-tick probability at 20 ticks per second. For example, a
        // chance of 0.005 gives 1 / (0.005 * 20) = 10, shown as "about one every 10 s". A chance
        // of zero or less reports none.
        String every = chance > 0
                ? String.format("about one every %.0f s", 1.0 / (chance * 20.0))
                : "none here";
        send(source, String.format(
                "[DungeonTrain] comets at x=%d: %s; %d in flight",
                x, every, SpheresCometEvents.liveCount()),
                ChatFormatting.AQUA);
        return 1;
    }

    static int launch(CommandSourceStack source, SpheresCometEvents.Aim aim) {
        // The overworld is used whatever level the command source is in.
        ServerLevel level = source.getServer().overworld();
        List<Trains.Carriage> train = nearestTrain(level, source.getPosition());
        if (train == null) {
            send(source, "[DungeonTrain] comet: no train loaded", ChatFormatting.RED);
            return 0;
        }

        boolean ok = SpheresCometEvents.launch(level, train, source.getPosition(), aim);
        String s = switch (aim) {
            case HIT -> "aimed at";
            case MISS -> "missing";
            case MISS_AHEAD -> "missing ahead of";
        };
        send(source, "[DungeonTrain] comet " + s + " the train: " + (ok ? "launched" : "failed to spawn"),
                ok ? ChatFormatting.GOLD : ChatFormatting.RED);
        return ok ? 1 : 0;
    }

    static int shower(CommandSourceStack source) {
        ServerLevel level = source.getServer().overworld();
        ServerPlayer player = source.getPlayer();
        Map.Entry<UUID, List<Trains.Carriage>> train = nearestTrainEntry(level, source.getPosition());
        // A console or command block source has no player, and a shower needs a player to size it.
        if (player == null || train == null) {
            send(source, "[DungeonTrain] comet shower: needs a player and a loaded train", ChatFormatting.RED);
            return 0;
        }

        // A false result from startShower is reported as the train already having a shower.
        boolean ok = SpheresCometEvents.startShower(level, train.getKey(), train.getValue(), player);
        send(source, "[DungeonTrain] comet shower: "
                + (ok ? "started, sized for where you stand" : "the train already has one"),
                ok ? ChatFormatting.GOLD : ChatFormatting.RED);
        return ok ? 1 : 0;
    }

    private static List<Trains.Carriage> nearestTrain(ServerLevel level, Vec3 at) {
        Map.Entry<UUID, List<Trains.Carriage>> best = nearestTrainEntry(level, at);
        return best == null ? null : best.getValue();
    }

    /**
     * The train chosen is the one whose lead carriage's world bounding box has its centre closest
     * to the given point in x and z. Height is ignored. The result is null when no non-empty train
     * is loaded.
     */
    private static Map.Entry<UUID, List<Trains.Carriage>> nearestTrainEntry(ServerLevel level, Vec3 at) {
        Map.Entry<UUID, List<Trains.Carriage>> best = null;
        double bestDist = Double.MAX_VALUE;
        for (Map.Entry<UUID, List<Trains.Carriage>> entry : Trains.byTrainId(level).entrySet()) {
            List<Trains.Carriage> train = entry.getValue();
            // An empty carriage list has no lead to measure, so it is skipped.
            if (train.isEmpty()) continue;
            AABBdc bb = Trains.lead(train).ship().worldAABB();
            double dx = (bb.minX() + bb.maxX()) / 2.0 - at.x;
            double dz = (bb.minZ() + bb.maxZ()) / 2.0 - at.z;
            // Squared distance is enough for comparing, so no square root is taken. For example, a
            // centre at (10, 0) seen from (13, 4) gives 9 + 16 = 25.
            double d = dx * dx + dz * dz;
            // The strict comparison keeps the first train met when two are equally close.
            if (d < bestDist) {
                bestDist = d;
                best = entry;
            }
        }
        return best;
    }

    /**
     * Each line goes to the server log and to the command source in the given colour.
     */
    private static void send(CommandSourceStack source, String line, ChatFormatting colour) {
        LOGGER.info(line);
        // Passing false keeps the feedback from being broadcast to other operators.
        source.sendSuccess(() -> Component.literal(line).withStyle(colour), false);
    }
}
