package games.brennan.dungeontrain.event;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.net.CometPacket;
import games.brennan.dungeontrain.train.Trains;
import games.brennan.dungeontrain.worldgen.SpheresComets;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3dc;
import org.joml.primitives.AABBdc;
import org.slf4j.Logger;

/**
 * One in-flight comet: a position and a velocity. Purely a server value — it flies itself
 * through {@link #step} until it lands, falls past the train or burns out, telling nearby
 * clients when it launches and ends (see {@link CometPacket}) rather than spawning an entity.
 *
 * <p>A shot is aimed at the <em>train</em>: it leads the moving train by flying to where
 * the carriage will be when it arrives.
 */
record SpheresComet(int id, Vec3 pos, Vec3 velocity, int age) {

    private static final Logger LOGGER = LogUtils.getLogger();

    static final String TAG = "dungeontrain_comet";

    /** Blocks per tick at a speed scale of 1. */
    static final double SPEED = 1.6;
    static final int MAX_AGE_TICKS = 240;
    static final float EXPLOSION_POWER = 3.0F;

    private static final double CARRIAGE_INFLATE = 0.5;
    private static final double AHEAD_MIN = 40.0;
    private static final double AHEAD_SPAN = 50.0;
    private static final double UP_MIN = 60.0;
    private static final double UP_SPAN = 40.0;
    private static final double SIDE_SPAN = 50.0;
    /** Range within which a player is told about a comet. */
    static final double VIEW = 256;
    /** Horizontal range around the focus within which a carriage may be picked as the target. */
    private static final double FOCUS_REACH = 24.0;

    private static final double MISS_MIN = 15.0;
    private static final double MISS_SPAN = 25.0;
    /** Fraction of plain misses that land ahead of the carriage instead of off to one side. */
    private static final double MISS_AHEAD_CHANCE = 1.0 / 3.0;
    /** How far along the train's direction of travel a miss ahead lands past the target. */
    private static final double MISS_AHEAD_MIN = 20.0;
    private static final double MISS_AHEAD_SPAN = 25.0;
    /** Clearance beyond the hull's side edge for a miss ahead. */
    private static final double MISS_AHEAD_SIDE_MIN = 5.0;
    private static final double MISS_AHEAD_SIDE_SPAN = 7.0;

    /**
     * Launch one comet at the train from a random approach at normal speed.
     * {@code aim} chooses a hit, a miss off to the side, or a miss ahead of the carriage.
     * Returns null only if there is no train.
     */
    @Nullable
    static SpheresComet launch(ServerLevel level, List<Trains.Carriage> train, Vec3 focus,
                               SpheresCometEvents.Aim aim, int id, RandomSource random) {
        return launch(level, train, focus, aim, null, 1.0, id, random);
    }

    /**
     * Launch one comet. {@code forcedApproach} pins the entry offset (a random one when null)
     * and {@code speedScale} scales the flight speed. Returns null only if there is no train.
     */
    @Nullable
    static SpheresComet launch(ServerLevel level, List<Trains.Carriage> train, Vec3 focus,
                               SpheresCometEvents.Aim aim, @Nullable Vec3 forcedApproach,
                               double speedScale, int id, RandomSource random) {
        if (train.isEmpty()) return null;
        Trains.Carriage carriage = pick(train, focus, random);
        AABBdc bb = carriage.ship().worldAABB();
        Vec3 trainVel = perTick(carriage);           // hull's displacement per tick
        // Any speed at or above -0.001 on x counts as forward, so a stopped or barely drifting
        // train is treated as heading +x.
        double dirX = trainVel.x < -0.001 ? -1.0 : 1.0;  // the way the train is moving

        // A random point just below the carriage's roof.
        Vec3 target = new Vec3(
            bb.minX() + random.nextDouble() * (bb.maxX() - bb.minX()),
            bb.maxY() - 0.5,
            bb.minZ() + random.nextDouble() * (bb.maxZ() - bb.minZ()));
        // A third of plain misses land ahead; the rest go off to the side.
        boolean ahead = aim == SpheresCometEvents.Aim.MISS_AHEAD
            || aim == SpheresCometEvents.Aim.MISS && random.nextDouble() < MISS_AHEAD_CHANCE;
        if (ahead) {
            target = aheadMiss(bb, target, dirX, random);
        } else if (aim != SpheresCometEvents.Aim.HIT) {
            double miss = MISS_MIN + random.nextDouble() * MISS_SPAN;
            // A side miss sometimes rises by 0.4 of the miss distance and always lands 15 to 40
            // blocks off on z, well clear of the hull.
            target = target.add(0,
                random.nextBoolean() ? miss * 0.4 : 0,
                random.nextBoolean() ? miss : -miss);
        }

        // Start ahead of and above where the target will be on arrival, so the comet and
        // the train close on each other.
        Vec3 offset = forcedApproach != null ? forcedApproach : offset(dirX, random);
        double ticks = flightTicks(offset, speedScale);
        // The train is led by its own displacement over the whole flight. At 0.5 blocks per tick
        // over 60 ticks, the meet point lies 30 blocks past the target.
        Vec3 meet = target.add(trainVel.scale(ticks));
        Vec3 start = meet.add(offset);
        // Velocity is the reversed offset spread over the flight time, so after exactly that many
        // ticks the comet reaches the meet point. With an offset of length 96 at scale 1, that
        // takes 60 ticks at 1.6 blocks per tick.
        Vec3 velocity = offset.scale(-1.0 / ticks);

        tell(level, start, CometPacket.launched(id, start.x, start.y, start.z,
            velocity.x, velocity.y, velocity.z));
        return new SpheresComet(id, start, velocity, 0);
    }

    /** A random entry offset for the train's direction of travel, as taken from its lead
     *  carriage. Null with no train. */
    @Nullable
    static Vec3 approach(List<Trains.Carriage> train, RandomSource random) {
        if (train.isEmpty()) return null;
        return offset(perTick(Trains.lead(train)).x < -0.001 ? -1.0 : 1.0, random);
    }

    /** Ticks to fly in along {@code approach} at {@code speedScale} × {@link #SPEED}, with
     *  the scale held to at least 0.1. */
    static double flightTicks(Vec3 approach, double speedScale) {
        // The floor of 0.1 keeps a zero or negative scale from giving infinite or negative flight
        // time, which would break the velocity division in launch.
        return approach.length() / (SPEED * Math.max(0.1, speedScale));
    }

    /** A random entry offset: ahead of the train, high up, and to either side. */
    private static Vec3 offset(double dirX, RandomSource random) {
        return new Vec3(
            dirX * (AHEAD_MIN + random.nextDouble() * AHEAD_SPAN),
            UP_MIN + random.nextDouble() * UP_SPAN,
            (random.nextDouble() * 2 - 1) * SIDE_SPAN);
    }

    /** A miss ahead: move the target forward along the train's axis and just clear of one
     *  side of the hull. */
    private static Vec3 aheadMiss(AABBdc bb, Vec3 target, double dirX, RandomSource random) {
        double along = dirX * (MISS_AHEAD_MIN + random.nextDouble() * MISS_AHEAD_SPAN);
        // Just past one side edge of the hull.
        double out = MISS_AHEAD_SIDE_MIN + random.nextDouble() * MISS_AHEAD_SIDE_SPAN;
        // The miss lands on z beyond maxZ or below minZ, never inside the hull's width.
        double z = random.nextBoolean() ? bb.maxZ() + out : bb.minZ() - out;
        return new Vec3(target.x + along, target.y, z);
    }

    /**
     * The carriage to aim at: a random one within {@link #FOCUS_REACH} of {@code focus}
     * horizontally, failing that whichever is nearest.
     */
    private static Trains.Carriage pick(List<Trains.Carriage> train, Vec3 focus, RandomSource random) {
        List<Trains.Carriage> near = new ArrayList<>();
        // With no carriage in reach, this falls back to the nearest one. The list is non-empty
        // because launch has already returned on an empty train.
        Trains.Carriage nearest = train.get(0);
        double nearestD = Double.MAX_VALUE;
        for (Trains.Carriage c : train) {
            AABBdc bb = c.ship().worldAABB();
            double dx = (bb.minX() + bb.maxX()) / 2 - focus.x;
            double dz = (bb.minZ() + bb.maxZ()) / 2 - focus.z;
            double d = dx * dx + dz * dz;
            // Squared distances are compared here, so no square root is needed. Distance is
            // measured from the box centre on x and z only, not y.
            if (d <= FOCUS_REACH * FOCUS_REACH) near.add(c);
            if (d < nearestD) {
                nearestD = d;
                nearest = c;
            }
        }
        return near.isEmpty() ? nearest : near.get(random.nextInt(near.size()));
    }

    /**
     * Advance one tick: strike a carriage or terrain, fall past the train, burn out, or keep
     * flying. The flight is swept along the actual trajectory, so it cannot tunnel through
     * the hull, and hits any carriage — not just the one it was aimed at.
     */
    Optional<SpheresComet> step(ServerLevel level, List<Trains.Carriage> carriages) {
        Vec3 next = pos.add(velocity);
        Vec3 hit = firstHit(level, carriages, pos, next);

        if (hit != null) {
            LOGGER.debug("[DungeonTrain] Comet {} hit at {} after {} ticks", id, hit, age + 1);
            // Tell clients where it landed, then explode there.
            tell(level, this.pos, CometPacket.landed(id, hit.x, hit.y, hit.z));
            level.explode(null, hit.x, hit.y, hit.z, EXPLOSION_POWER, true, Level.ExplosionInteraction.TNT);
            return Optional.empty();
        }

        // Fallen below the train, it can no longer hit a carriage.
        if (SpheresComets.fellPastTrain(next.y, lowestCarriageY(carriages))) {
            LOGGER.debug("[DungeonTrain] Comet {} fell past the train at {}", id, next);
            // No packet is sent here, unlike the burnt-out case.
            return Optional.empty();          // no landing to tell anyone about
        }

        // Age counts completed steps, so a comet takes at most MAX_AGE_TICKS steps, 240 ticks at
        // 20 per second, before ending.
        if (age + 1 >= MAX_AGE_TICKS) {
            LOGGER.debug("[DungeonTrain] Comet {} burnt out at {}", id, next);
            tell(level, this.pos, CometPacket.ended(id));
            return Optional.empty();
        }
        return Optional.of(new SpheresComet(id, next, velocity, age + 1));
    }

    /** The lowest point of any carriage. */
    private static double lowestCarriageY(List<Trains.Carriage> carriages) {
        // With no carriages this stays at Double.MAX_VALUE.
        double low = Double.MAX_VALUE;
        for (Trains.Carriage c : carriages) low = Math.min(low, c.ship().worldAABB().minY());
        return low;
    }

    /** Send a packet to every player close enough to be allowed to see it. */
    static void tell(ServerLevel level, Vec3 at, CustomPacketPayload packet) {
        for (ServerPlayer player : level.players()) {
            // Squared distance against VIEW squared, so players within 256 blocks in 3D are told.
            if (player.distanceToSqr(at) <= VIEW * VIEW) {
                PacketDistributor.sendToPlayer(player, packet);
            }
        }
    }

    /**
     * The first solid point the body meets on its way from {@code from} to {@code to} — a
     * carriage's hull (swept as a box, so it cannot tunnel) or terrain (swept as a ray).
     * Null if it clears both. Terrain is only swept when both ends are in loaded chunks.
     */
    @Nullable
    private static Vec3 firstHit(ServerLevel level, List<Trains.Carriage> carriages, Vec3 from, Vec3 to) {
        Vec3 best = null;
        double bestDist = Double.MAX_VALUE;
        for (Trains.Carriage c : carriages) {
            AABBdc bb = c.ship().worldAABB();
            // The hull box is grown by 0.5 on every side, so near grazes count as hits.
            AABB box = new AABB(bb.minX(), bb.minY(), bb.minZ(), bb.maxX(), bb.maxY(), bb.maxZ())
                .inflate(CARRIAGE_INFLATE);
            // A start already inside the box counts as a hit there; clip only finds entries.
            Optional<Vec3> at = box.contains(from) ? Optional.of(from) : box.clip(from, to);
            if (at.isPresent() && from.distanceToSqr(at.get()) < bestDist) {
                best = at.get();
                bestDist = from.distanceToSqr(best);
            }
        }
        // A carriage hit wins even if terrain lies nearer along the path, because terrain is only
        // tested when no hull is struck.
        if (best != null) return best;

        // Unloaded chunks are never probed. With either end unloaded, the comet passes terrain
        // unhit for that tick.
        if (!level.hasChunkAt(BlockPos.containing(from)) || !level.hasChunkAt(BlockPos.containing(to)))
            return null;
        BlockHitResult block = level.clip(new ClipContext(from, to,
            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        return block.getType() == HitResult.Type.BLOCK ? block.getLocation() : null;
    }

    /** A carriage's velocity in blocks per tick (the physics provider reports per second). */
    private static Vec3 perTick(Trains.Carriage carriage) {
        Vector3dc v = carriage.provider().getTargetVelocity();
        // One tick is 1/20 of a second, so a per-second velocity times 0.05 gives blocks per tick.
        // For example, 10 blocks per second becomes 0.5 per tick.
        return new Vec3(v.x(), v.y(), v.z()).scale(0.05);
    }
}
