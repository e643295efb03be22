package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.CometShowerPacket;
import games.brennan.dungeontrain.train.Trains;
import games.brennan.dungeontrain.worldgen.CometShowerPlan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;

/**
 * Comet showers (see {@link CometShowerPlan}): a run of comet strikes on one
 * train, launched one after another through
 * {@link SpheresCometEvents#launchStrike}, followed by a tail before the shower
 * is forgotten.
 */
final class CometShowers {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * @param nextArrival     the earliest tick the next strike may land; a launch
     *                        that returned no comet still spends its strike
     * @param activeId        id of the comet in flight, or -1 when none
     * @param endTick         -1 while strikes remain or the last comet is still
     *                        live; thereafter the tick the shower ends
     */
    private record Shower(UUID trainId, UUID player, Vec3 approach, CometShowerPlan plan,
                          int strikesLeft, long nextArrival, int activeId, long endTick) {

        /**
         * Each launch uses one strike and pushes the next allowed landing to this arrival plus
         * gapTicks; with arrival 1000 and gap 40 the next strike may land at 1040.
         */
        Shower launched(int id, long arrival) {
            return new Shower(trainId, player, approach, plan, strikesLeft - 1,
                arrival + plan.gapTicks(), id, endTick);
        }

        Shower ending(long at) {
            // Clears the active comet id so the shower is not held up by a comet that has gone.
            return new Shower(trainId, player, approach, plan, strikesLeft, nextArrival, -1, at);
        }
    }

    /** One shower per train. */
    private static Map<UUID, Shower> showers = Map.of();

    private CometShowers() {}

    /** Whether the train has a shower in progress. */
    static boolean isOn(UUID trainId) {
        return showers.containsKey(trainId);
    }

    /**
     * Start a shower: roll its strike count, pick the approach line, and tell the
     * sky once for the whole shower.
     */
    static boolean start(ServerLevel level, UUID trainId, List<Trains.Carriage> train,
                         ServerPlayer watcher, CometShowerPlan plan) {
        // Only one shower per train; a second start while one runs returns false without touching
        // the sky.
        if (isOn(trainId)) return false;
        Vec3 approach = SpheresComet.approach(train, level.random);
        // No approach line means no shower at all, and the sky is not told.
        if (approach == null) return false;

        int strikes = plan.rollStrikes(level.random.nextDouble());
        // The sky is told once for the whole rolled duration, not per strike.
        tellSky(level, watcher.position(), approach, plan, plan.durationTicks(strikes));

        long firstArrival = level.getGameTime() + plan.leadTicks();
        put(new Shower(trainId, watcher.getUUID(), approach, plan, strikes, firstArrival, -1, -1L));
        LOGGER.debug("[DungeonTrain] Comet shower on train {}: {} strikes, first at tick {}",
            trainId, strikes, firstArrival);
        return true;
    }

    /**
     * Advance every live shower one tick. {@code showers} is replaced, never mutated.
     */
    static void tick(ServerLevel level, Map<UUID, List<Trains.Carriage>> trains) {
        if (showers.isEmpty()) return;
        long now = level.getGameTime();

        Map<UUID, Shower> next = new HashMap<>();
        for (Shower s : showers.values()) {
            List<Trains.Carriage> train = trains.get(s.trainId());
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(s.player());
            // Dropping the entry here ends the shower silently, without a tail sky write.
            if (train == null || player == null) continue; // train or player gone: forget it

            Shower stepped = step(level, s, train, player, now);
            if (stepped != null) next.put(stepped.trainId(), stepped);
        }
        // An immutable copy is published, so isOn and other readers never see a half-built map.
        showers = Map.copyOf(next);
    }

    /** One shower for one tick; {@code null} ends it. */
    private static Shower step(ServerLevel level, Shower s, List<Trains.Carriage> train,
                               ServerPlayer player, long now) {
        // An id of -1 counts as clear, which covers both the first strike and a launch that
        // produced no comet.
        boolean clear = s.activeId() < 0 || !SpheresCometEvents.isLive(s.activeId());

        if (s.strikesLeft() > 0) {
            // Strikes serialize: wait until the previous comet is gone and the next
            // landing would fall no earlier than nextArrival.
            if (!clear) return s;
            double speed = s.plan().speedScale();
            long arrival = now + Math.round(SpheresComet.flightTicks(s.approach(), speed));
            // The flight time is computed now so launching is held back until the comet would land
            // no earlier than nextArrival.
            if (arrival < s.nextArrival()) return s;

            SpheresComet comet = SpheresCometEvents.launchStrike(
                level, train, player.position(), s.approach(), speed);
            return comet == null
                ? s.launched(-1, arrival)     // no comet launched: the strike is spent
                : s.launched(comet.id(), arrival);
        }

        // Out of strikes: once the last comet is gone, tell the sky the tail, then end.
        if (s.endTick() < 0L) {
            if (!clear) return s;
            tellSky(level, player.position(), s.approach(), s.plan(), s.plan().tailTicks());
            return s.ending(now + s.plan().tailTicks());
        }
        // A shower stays until endTick and is dropped on the first tick at or past it.
        return now >= s.endTick() ? null : s;
    }

    /** One sky write, sized by how long it will last. */
    private static void tellSky(ServerLevel level, Vec3 at, Vec3 approach,
                                CometShowerPlan plan, int ticks) {
        // The packet carries the fall direction, the reverse of the approach vector, as floats.
        Vec3 fall = approach.normalize().scale(-1.0);
        SpheresComet.tell(level, at, new CometShowerPacket(
            (float) fall.x, (float) fall.y, (float) fall.z, (float) plan.speedScale(), ticks));
    }

    /** Register one shower, copying the table rather than mutating it. */
    private static void put(Shower s) {
        Map<UUID, Shower> next = new HashMap<>(showers);
        next.put(s.trainId(), s);
        showers = Map.copyOf(next);
    }

    static void clear() {
        showers = Map.of();
    }
}
