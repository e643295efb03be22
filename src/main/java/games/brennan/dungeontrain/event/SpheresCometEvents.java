package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.config.SpheresProgressionConfig;
import games.brennan.dungeontrain.portal.PortalTwinSpace;
import games.brennan.dungeontrain.train.Trains;
import games.brennan.dungeontrain.wind.EndFrostbite;
import games.brennan.dungeontrain.wind.WindZones;
import games.brennan.dungeontrain.worldgen.CometShowerPlan;
import games.brennan.dungeontrain.worldgen.SpheresComets;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.primitives.AABBdc;
import org.slf4j.Logger;

/**
 * Comet timing: roll each nearby watcher's stretch of the Spheres segment and launch a
 * comet when it hits.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class SpheresCometEvents {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Number of live comets at which ambient misses stop launching. */
    static final int MAX_LIVE = 6;
    /** Horizontal range from a carriage within which a player counts as watching it. */
    private static final double WATCH_RANGE = 64.0;

    /** Comets in flight; replaced as a whole, never mutated. */
    private static List<SpheresComet> live = List.of();
    private static int nextId;

    private SpheresCometEvents() {}

    /** Where a comet is aimed: on the carriage, off to its side, or ahead of it. */
    public enum Aim { HIT, MISS, MISS_AHEAD }


    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel level = event.getServer().overworld();
        if (level == null) return;
        // Only gather the carriages when a comet is in flight.
        List<Trains.Carriage> carriages = live.isEmpty() ? null : Trains.allCarriages(level);
        // Stepping happens before new launches, so a comet launched this tick first moves on the
        // next tick.
        if (carriages != null) live = stepAll(level, carriages);

        // Showers tick first, over every train.
        Map<UUID, List<Trains.Carriage>> trains = Trains.byTrainId(level);
        CometShowers.tick(level, trains);

        for (var entry : trains.entrySet()) {
            // Trains with a shower running get neither a shower roll nor ambient misses.
            if (CometShowers.isOn(entry.getKey())) continue;   // already working this one
            List<Trains.Carriage> train = entry.getValue();
            ServerPlayer watcher = watcher(level, train);
            if (watcher == null) continue;
            // Floor, not truncation, keeps negative coordinates in the right block. For example,
            // -0.5 gives -1.
            int x = (int) Math.floor(watcher.getX());
            long lap = lapAt(x);
            double endSky = WindZones.endSkyAt(x);
            double spheresVoid = WindZones.spheresVoidAt(x);
            // Outside the active Spheres stretch, nothing launches.
            if (!SpheresComets.active(lap, endSky, spheresVoid)) continue;
            // Roll for a shower first; failing that, roll for an ambient near miss.
            double depth = depthAt(x);
            CometShowerPlan plan = CometShowerPlan.of(lap, depth);
            // A shower and an ambient launch are mutually exclusive for a train in one tick.
            if (level.random.nextDouble() < plan.startChancePerTick()) {
                CometShowers.start(level, entry.getKey(), train, watcher, plan);
                continue;
            }
            // The cap only limits ambient misses. Showers and strikes add comets without checking
            // it.
            if (live.size() >= MAX_LIVE) continue;
            if (level.random.nextDouble() < SpheresComets.nearMissChancePerTick(lap, endSky, spheresVoid, depth))
                launch(level, train, watcher.position(), Aim.MISS);
        }
    }

    /** Start a shower on a specific train now, regardless of stretch or chance. */
    public static boolean startShower(ServerLevel level, UUID trainId, List<Trains.Carriage> train,
                                      ServerPlayer watcher) {
        int x = (int) Math.floor(watcher.getX());
        return CometShowers.start(level, trainId, train, watcher,
            CometShowerPlan.of(lapAt(x), depthAt(x)));
    }

    /**
     * Launch a comet aimed to hit, along the given approach and at a scaled speed.
     * Returns it, or null with no train.
     */
    @Nullable
    static SpheresComet launchStrike(ServerLevel level, List<Trains.Carriage> train, Vec3 focus,
                                     Vec3 approach, double speedScale) {
        SpheresComet comet = SpheresComet.launch(level, train, focus, Aim.HIT, approach, speedScale,
            nextId++, level.random);
        if (comet != null) add(comet);
        return comet;
    }

    /** Whether comet {@code id} is still in flight. */
    static boolean isLive(int id) {
        for (SpheresComet c : live) if (c.id() == id) return true;
        return false;
    }

    /** Forget every comet and shower when the server stops. */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // The list is replaced, not cleared, matching the rule that live is never mutated.
        live = List.of();
        CometShowers.clear();
    }

    /**
     * No real comet is ever spawned (see {@link SpheresComet}); a comet-tagged entity
     * joining a level is cancelled.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getEntity().getTags().contains(SpheresComet.TAG)) {
            // Cancelling stops any entity carrying the comet tag from ever joining a level.
            event.setCanceled(true);
        }
    }

    public static boolean launch(ServerLevel level, List<Trains.Carriage> train, Vec3 focus, Aim aim) {
        SpheresComet comet = SpheresComet.launch(level, train, focus, aim, nextId++, level.random);
        if (comet == null) return false;
        add(comet);
        LOGGER.debug("[DungeonTrain] Comet launched {} at {} ({})", comet.id(), comet.pos(), aim);
        return true;
    }

    private static void add(SpheresComet comet) {
        // Copy-on-write keeps the rule that live is replaced, never mutated. Readers holding the
        // old list are unaffected.
        List<SpheresComet> next = new ArrayList<>(live);
        next.add(comet);
        live = List.copyOf(next);
    }

    public static int liveCount() {
        return live.size();
    }

    /** The per-tick comet chance at x. */
    public static double chanceAt(int x) {
        long lap = lapAt(x);
        return SpheresComets.chancePerTick(lap, WindZones.endSkyAt(x), WindZones.spheresVoidAt(x));
    }

    /** How deep x lies into the first lap's Spheres stretch, from the end-sky start to the
     *  end of the segment less its exit void. */
    private static double depthAt(int x) {
        WorldGenCycle cycle = WorldGenCycle.fromConfig();
        // A negative exit void is treated as zero, so the end is never pushed past the segment
        // length.
        long end = cycle.spheresLen() - Math.max(0, SpheresProgressionConfig.exitVoidBlocks());
        return SpheresComets.firstLapDepth(cycle.spheresCoreOffset(x),
            SpheresProgressionConfig.segments().endSkyStart(), end);
    }

    private static long lapAt(int x) {
        WorldGenCycle cycle = WorldGenCycle.fromConfig();
        return cycle.cycleIndex(EndFrostbite.frostX(cycle, x));
    }

    private static List<SpheresComet> stepAll(ServerLevel level, List<Trains.Carriage> carriages) {
        List<SpheresComet> next = new ArrayList<>(live.size());
        for (SpheresComet comet : live) {
            comet.step(level, carriages).ifPresent(next::add);
        }
        return List.copyOf(next);
    }

    /** A random living, non-spectating player near the train, or null if there is none. */
    @Nullable
    private static ServerPlayer watcher(ServerLevel level, List<Trains.Carriage> train) {
        List<ServerPlayer> near = new ArrayList<>();
        for (ServerPlayer p : level.players()) {
            if (p.isSpectator() || !p.isAlive()) continue;
            // Players inside the portal twin space never count.
            if (PortalTwinSpace.isInside(level, p.getBlockX(), p.getY())) continue;
            if (nearAny(train, p.getX(), p.getZ())) near.add(p);
        }
        // Choosing at random spreads the aim among several nearby players instead of always
        // favouring the first listed.
        return near.isEmpty() ? null : near.get(level.random.nextInt(near.size()));
    }

    private static boolean nearAny(List<Trains.Carriage> train, double x, double z) {
        for (Trains.Carriage c : train) {
            AABBdc bb = c.ship().worldAABB();
            // This is the distance to the box's outer edge on x and z, and zero inside it. A
            // player anywhere within 64 blocks of the hull qualifies.
            double dx = Math.max(0, Math.max(bb.minX() - x, x - bb.maxX()));
            double dz = Math.max(0, Math.max(bb.minZ() - z, z - bb.maxZ()));
            if (dx * dx + dz * dz <= WATCH_RANGE * WATCH_RANGE) return true;
        }
        return false;
    }

}
