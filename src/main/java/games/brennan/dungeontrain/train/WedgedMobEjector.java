package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.world.DungeonTrainWorldData;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3dc;
import org.joml.primitives.AABBdc;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side handling of mobs that end up wedged under a carriage floor.
 *
 * <p>The decision logic is {@link WedgedUnderFloor}; this class only applies it:</p>
 * <ul>
 *   <li>An unowned living mob that has fallen under the floor while a player is
 *       near is left on the tracks and slowly crushed.</li>
 *   <li>Anything else is sent to its owner when the owner is online, moved to
 *       solid ground beside the carriage, left in place when a chunk beside it
 *       is not loaded yet or when it is a pet, and otherwise discarded.</li>
 * </ul>
 */
public final class WedgedMobEjector {

    private static final Logger LOGGER = LoggerFactory.getLogger("games.brennan.dungeontrain.jitter");

    private static final Map<ServerLevel, EjectLogThrottle> LOG_THROTTLES = new WeakHashMap<>();
    private static final Map<ServerLevel, EjectLogThrottle> WAIT_LOG_THROTTLES = new WeakHashMap<>();

    /** entity → {last game tick it was handled, ticks counted under the floor}. */
    private static final Map<Entity, long[]> CRUSH_TICKS = new WeakHashMap<>();

    private WedgedMobEjector() {}

    /** Handles every mob wedged under the floor of one of {@code train}'s carriages. */
    public static void eject(ServerLevel level, List<Trains.Carriage> train) {
        for (Trains.Carriage carriage : train) {
            AABBdc c = carriage.ship().worldAABB();
            // A ship with an empty or inverted box has no floor to test against, so it is skipped.
            if (c.maxX() <= c.minX() || c.maxY() <= c.minY() || c.maxZ() <= c.minZ()) continue;

            // from three blocks below the hull bottom up to one block above it
            AABB floorBand = new AABB(c.minX(), c.minY() - 3, c.minZ(), c.maxX(), c.minY() + 1, c.maxZ());
            // Players, passengers and dead entities are never moved or crushed here; only loose
            // mobs inside the footprint count.
            List<Entity> wedged = level.getEntitiesOfClass(Entity.class, floorBand, e ->
                !(e instanceof Player) && e.isAlive() && !e.isPassenger()
                    && WedgedUnderFloor.isWedged(e.getX(), e.getY(), e.getZ(), e.getEyeY(),
                        c.minX(), c.minY(), c.minZ(), c.maxX(), c.maxZ()));
            if (wedged.isEmpty()) continue;

            Vector3dc velocity = carriage.provider().getTargetVelocity();
            // Room length is read from the overworld's data even when this level is another
            // dimension, so every dimension uses the same spacing.
            int roomLength = DungeonTrainWorldData.get(level.getServer().overworld()).dims().length();
            for (Entity e : wedged) {
                // Owned pets are never crushed, and a mob younger than the fallen-off age is moved
                // out rather than crushed, since it was probably spawned there.
                if (e instanceof LivingEntity living
                    && CarriagePets.ownerOf(e) == null
                    && WedgedUnderFloor.fellOffTrain(e.tickCount)
                    && nearPlayer(level, e, c, velocity, roomLength)) {
                    // An unowned mob that fell under the floor near a player stays
                    // on the tracks and takes slow damage.
                    crush(level, living);
                } else {
                    moveOut(level, e, c, velocity);
                }
            }
        }
    }

    /**
     * Sends the mob to its online owner, or moves it onto ground beside the
     * carriage; failing that, a pet is left in place and any other mob is
     * discarded.
     */
    private static void moveOut(ServerLevel level, Entity e, AABBdc c, Vector3dc velocity) {
        UUID ownerId = CarriagePets.ownerOf(e);
        ServerPlayer owner = ownerId == null ? null : level.getServer().getPlayerList().getPlayer(ownerId);

        // Only a pet whose owner is online goes home; an owned pet with its owner offline falls
        // through to the side search below.
        if (WedgedUnderFloor.route(ownerId != null, owner != null)
            == WedgedUnderFloor.Route.TO_OWNER) {
            CarriagePets.sendHome(e, owner, "a carriage floor");
            return;
        }

        // Try both sides of the carriage at the mob's current height, nearest first.
        double width = e.getBbWidth();
        double[] targets = WedgedUnderFloor.sideTargets(e.getX(), e.getZ(), width / 2,
            c.minX(), c.minZ(), c.maxX(), c.maxZ(), velocity.x(), velocity.z());
        boolean unloaded = false;
        boolean exposed = false; // found a clear spot, but none with ground under it
        for (int i = 0; i < targets.length; i += 2) {
            double tx = targets[i], tz = targets[i + 1];
            // Only x and z change; the mob keeps its current height at each side spot.
            AABB moved = e.getBoundingBox().move(tx - e.getX(), 0, tz - e.getZ());
            // Only test collision where the chunks are already loaded, so the test loads none.
            if (!WedgedUnderFloor.collisionChunksLoaded(moved.minX, moved.minZ, moved.maxX, moved.maxZ,
                key -> level.getChunkSource().getChunkNow(ChunkPos.getX(key), ChunkPos.getZ(key)) != null)) {
                unloaded = true;
                continue;
            }
            if (level.noCollision(e, moved) && !CarriageSpace.overlapsAnyCarriage(level, moved)) {
                // Set before the ground check, so a clear spot with no ground makes the later
                // reason "no ground beside it".
                exposed = true;
                // Skip spots with nothing to stand on within a short drop.
                if (!groundBelow(level, e, moved)) continue;
                int repeats = LOG_THROTTLES.computeIfAbsent(level, k -> new EjectLogThrottle())
                    .record(e.getId(), level.getGameTime());
                // A negative count from the throttle means this line is suppressed.
                if (repeats >= 0) {
                    LOGGER.info("[DungeonTrain] Moved {} out of a carriage floor to ({}, {}, {}) "
                        + "source={} ageTicks={} tags={} repeats={}",
                        e.getType().toShortString(), tx, e.getY(), tz,
                        sourceOf(e), e.tickCount, e.getTags(), repeats);
                }
                e.teleportTo(tx, e.getY(), tz);
                return;
            }
        }
        // A side lay in chunks that are not loaded yet; try again on a later pass.
        if (unloaded) {
            int repeats = WAIT_LOG_THROTTLES.computeIfAbsent(level, k -> new EjectLogThrottle())
                .record(e.getId(), level.getGameTime());
            if (repeats >= 0) {
                LOGGER.debug("[DungeonTrain] Left {} in a carriage floor at ({}, {}, {}) until the chunk beside it loads "
                    + "repeats={}", e.getType().toShortString(), e.getX(), e.getY(), e.getZ(), repeats);
            }
            return;
        }
        // No usable spot beside it. A pet is left where it is; any other mob is
        // discarded and the loss is logged.
        String why = exposed ? "no ground beside it" : "no room beside it";
        // A pet is never discarded; it stays wedged and is tried again on every later pass.
        if (ownerId != null) {
            int repeats = LOG_THROTTLES.computeIfAbsent(level, k -> new EjectLogThrottle()).record(e.getId(), level.getGameTime());
            if (repeats >= 0) {
                LOGGER.info("[DungeonTrain] Left pet {} in a carriage floor at ({}, {}, {}): {}, owner offline repeats={}",
                    e.getType().toShortString(), e.getX(), e.getY(), e.getZ(), why, repeats);
            }
            return;
        }
        LOGGER.info("[DungeonTrain] Discarded {} stuck in a carriage floor at ({}, {}, {}): {} "
            + "source={} ageTicks={} tags={}", e.getType().toShortString(), e.getX(), e.getY(), e.getZ(), why,
            sourceOf(e), e.tickCount, e.getTags());
        // Reached only by an unowned mob with no loaded, clear, grounded spot on either side.
        e.discard();
    }

    /** True when some living, non-spectator player is near the mob. */
    private static boolean nearPlayer(ServerLevel level, Entity e, AABBdc c, Vector3dc velocity, int roomLength) {
        for (ServerPlayer p : level.players()) {
            if (p.isSpectator() || !p.isAlive()) continue;
            if (WedgedUnderFloor.withinRooms(p.getX(), p.getY(), p.getZ(),
                e.getX(), e.getY(), e.getZ(), c.minX(), c.minZ(), c.maxX(), c.maxZ(),
                velocity.x(), velocity.z(), roomLength)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the ticks a fallen mob spends under the floor and damages it
     * weakly whenever {@link WedgedUnderFloor#crushDue} says so.
     */
    private static void crush(ServerLevel level, LivingEntity e) {
        long now = level.getGameTime();
        long[] prev = CRUSH_TICKS.get(e);
        // A mob found under two overlapping carriages in one tick is counted once, so the crush
        // clock runs at one step per game tick.
        if (prev != null && prev[0] == now) return; // count each mob at most once per tick
        if (prev == null) {
            // log only the first time this mob is found under the floor
            int repeats = LOG_THROTTLES.computeIfAbsent(level, k -> new EjectLogThrottle()).record(e.getId(), now);
            if (repeats >= 0) {
                LOGGER.info("[DungeonTrain] Left {} on the tracks under a carriage near a player at ({}, {}, {}) "
                    + "source={} ageTicks={} tags={} repeats={}",
                    e.getType().toShortString(), e.getX(), e.getY(), e.getZ(),
                    sourceOf(e), e.tickCount, e.getTags(), repeats);
            }
        }
        // The counter keeps growing as long as the mob is crushed, even across gaps of ticks; it
        // starts again at 1 only once the entry is gone.
        long ticksUnder = prev == null ? 1 : prev[1] + 1;
        CRUSH_TICKS.put(e, new long[]{now, ticksUnder});
        if (WedgedUnderFloor.crushDue(ticksUnder)) e.hurt(level.damageSources().inWall(), WedgedUnderFloor.CRUSH_DAMAGE);
    }

    /** True only when something collidable lies within a short drop under the box. */
    private static boolean groundBelow(ServerLevel level, Entity e, AABB moved) {
        // The box spans from the spot's feet down MAX_SAFE_DROP_BLOCKS, so ground up to three
        // blocks below counts.
        AABB under = new AABB(moved.minX, moved.minY - WedgedUnderFloor.MAX_SAFE_DROP_BLOCKS,
            moved.minZ, moved.maxX, moved.minY, moved.maxZ);
        return !level.noCollision(e, under);
    }

    /** Names what put this mob in the world, from the tags it carries. */
    private static String sourceOf(Entity e) {
        for (String tag : e.getTags()) {
            // The first tag that matches decides the source; tags are read in the order the set
            // gives.
            if (tag.startsWith("dungeontrain_contents_pidx_")) return "carriage-contents";
            if (tag.equals("dungeontrain_nether_band_mob")) return "nether-band-spawner";
        }
        return "other";
    }
}
