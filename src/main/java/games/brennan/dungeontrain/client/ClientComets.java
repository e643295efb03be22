package games.brennan.dungeontrain.client;

import com.mojang.blaze3d.vertex.PoseStack;

import games.brennan.dungeontrain.net.CometPacket;
import games.brennan.dungeontrain.worldgen.SpheresComets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Quaternionf;

/**
 * Client-side rendering + sound for comets. The server sends each comet's
 * start and velocity; the client extrapolates the position from its age.
 *
 * <h3>Visuals</h3>
 * Each comet is a single {@code magma_block} spun about a per-comet axis,
 * so the cube tumbles while flying. Each tick, {@link #TAIL_STEPS} points
 * along the last stretch of the path emit flame and end-rod particles,
 * with an occasional lava drip near the head.
 *
 * <h3>Audio</h3>
 * One {@link CometSound} per comet, moved along with it.
 * {@link CometShake} adds a separate impact effect on landing.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class ClientComets {

    /**
     * Comets still alive this many ticks after their last server update are dropped and their
     * sound stopped; at 20 ticks per second that is 12 seconds.
     */
    private static final int MAX_AGE_TICKS = 240;
    private static final float SCALE = 1.6F;
    /** Tail points per tick, spread evenly between the previous and current position. */
    private static final int TAIL_STEPS = 2;
    private static final BlockState MAGMA = Blocks.MAGMA_BLOCK.defaultBlockState();

    /** @param age ticks this comet has been seen — 0 = spawned this tick. */
    private record Comet(int id, Vec3 start, Vec3 velocity, int age, CometSound sound) {

        /** Position this comet would occupy {@code ticks} along its path. */
        Vec3 at(double ticks) {
            // Straight-line extrapolation with no gravity or drag, so the client only matches the
            // server if the server path is also linear between updates.
            return start.add(velocity.scale(ticks));
        }

        /**
         * Records are immutable, so ageing makes a new Comet that shares the same sound instance;
         * that sound must not be stopped while the older copy lives on.
         */
        Comet older() {
            return new Comet(id, start, velocity, age + 1, sound);
        }
    }

    /**
     * Replaced wholesale with an immutable copy rather than mutated, so the render pass always
     * iterates a complete list.
     */
    private static List<Comet> live = List.of();

    private ClientComets() {}

    /** Applies a comet update from the server, replacing any comet with the same id. */
    public static void accept(CometPacket packet) {
        // Any existing comet with the packet's id is dropped and its sound stopped, so an update
        // never leaves two sounds playing for one id.
        List<Comet> next = new ArrayList<>(live.size() + 1);
        for (Comet c : live) {
            if (c.id() != packet.id()) {
                next.add(c);
                continue;
            }
            c.sound().stop();
        }
        // Landing and ending are independent flags: a packet can trigger the impact and still keep
        // or drop the comet.
        if (packet.landed()) {
            // Impact effect at the landing position.
            CometShake.impact(new Vec3(packet.x(), packet.y(), packet.z()));
        }
        // A non-ended packet restarts the comet at age 0 from the sent position, re-anchoring the
        // extrapolation to the server's latest state.
        if (!packet.ended()) {
            Vec3 start = new Vec3(packet.x(), packet.y(), packet.z());
            next.add(new Comet(packet.id(), start,
                new Vec3(packet.vx(), packet.vy(), packet.vz()), 0,
                CometSound.start(start)));
        }
        live = List.copyOf(next);
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        if (live.isEmpty()) return;
        ClientLevel level = Minecraft.getInstance().level;
        // While paused nothing ages, so comets do not expire and sounds are not moved during a
        // pause.
        if (level == null || Minecraft.getInstance().isPaused()) return;
        Vec3 ear = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        List<Comet> next = new ArrayList<>(live.size());
        for (Comet c : live) {
            Comet older = c.older();
            if (older.age() >= MAX_AGE_TICKS) {
                c.sound().stop();
                continue;
            }
            // The tail spans last tick's position to this tick's, so consecutive ticks leave a
            // gapless trail.
            Vec3 at = older.at(older.age());
            trail(level, c.at(c.age()), at, c.velocity());
            // The sound gets the camera distance every tick so volume can follow the comet as it
            // passes.
            older.sound().update(at, at.distanceTo(ear));
            next.add(older);
        }
        live = List.copyOf(next);
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Sounds would otherwise keep playing after leaving the server, since no later tick would
        // stop them.
        for (Comet c : live) c.sound().stop();
        live = List.of();
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        // Drawn once per frame at this stage only; other stages would render the blocks again.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        if (live.isEmpty()) return;

        Minecraft mc = Minecraft.getInstance();
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 cam = event.getCamera().getPosition();
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();

        for (Comet c : live) {
            // The partial tick smooths motion and spin between client ticks, e.g. age 10 plus 0.5
            // places the cube halfway to tick 11.
            double ticks = c.age() + partial;
            Vec3 at = c.at(ticks);
            ps.pushPose();
            ps.translate(at.x - cam.x, at.y - cam.y, at.z - cam.z);
            ps.mulPose(new Quaternionf().fromAxisAngleRad(
                SpheresComets.spinAxis(c.id()),
                SpheresComets.spinAngle(c.id(), ticks)));
            ps.scale(SCALE, SCALE, SCALE);
            // Order matters: rotate and scale about the cube's centre, then shift by half a block
            // so the unit model's corner origin lands centred on the path point.
            ps.translate(-0.5, -0.5, -0.5);
            // Full brightness keeps the cube glowing regardless of the light level where it flies.
            mc.getBlockRenderer().renderSingleBlock(MAGMA, ps, buffer,
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                ModelData.EMPTY, RenderType.solid());
            ps.popPose();
        }
        // Flushes the solid batch now so the blocks appear in this stage rather than whenever the
        // shared buffer is next drained.
        buffer.endBatch(RenderType.solid());
    }

    /**
     * Spawns the fiery tail trailing behind the comet between {@code from}
     * and {@code to}. Three particle kinds:
     *
     * <ul>
     *   <li>{@link ParticleTypes#FLAME} — fiery body, mixed backward + jitter</li>
     *   <li>{@link ParticleTypes#END_ROD} — slow sparkles drifting backward</li>
     *   <li>{@link ParticleTypes#LAVA} — occasional drip near the head</li>
     * </ul>
     */
    private static void trail(ClientLevel level, Vec3 from, Vec3 to, Vec3 velocity) {
        RandomSource random = level.random;
        // A zero velocity would make this normalize to zero, leaving particles with jitter only
        // instead of a backward drift.
        Vec3 back = velocity.normalize().scale(-1.0);
        for (int i = 0; i < TAIL_STEPS; i++) {
            // Fractions run 1/TAIL_STEPS up to 1, so with 2 steps the points are the midpoint and
            // the head, never the previous position again.
            Vec3 at = from.lerp(to, (i + 1.0) / TAIL_STEPS);
            for (int f = 0; f < 2; f++) {
                // Flame speed is 0.25 times a backward unit vector plus up to 0.125 jitter per
                // axis, so it mostly trails the comet.
                Vec3 dir = back.add(jitter(random, 0.25)).scale(0.25);
                level.addParticle(ParticleTypes.FLAME, true,
                    at.x, at.y, at.z, dir.x, dir.y, dir.z);
            }
            // The much smaller 0.04 scale makes the end-rod sparkles linger near the path.
            Vec3 drift = back.add(jitter(random, 0.6)).scale(0.04);
            level.addParticle(ParticleTypes.END_ROD, true,
                at.x, at.y, at.z, drift.x, drift.y, drift.z);
        }
        // Lava drip near the head.
        if (random.nextBoolean()) {
            // Gaussian spread of 0.3 blocks around the head; drips fire on about half of ticks.
            level.addParticle(ParticleTypes.LAVA, true,
                to.x + random.nextGaussian() * 0.3,
                to.y + random.nextGaussian() * 0.3,
                to.z + random.nextGaussian() * 0.3,
                0.0, 0.0, 0.0);
        }
    }

    /** {@code [-spread/2, spread/2]} on each axis. */
    private static Vec3 jitter(RandomSource random, double spread) {
        // With spread 0.6 each axis falls in [-0.3, 0.3).
        return new Vec3(
            (random.nextDouble() - 0.5) * spread,
            (random.nextDouble() - 0.5) * spread,
            (random.nextDouble() - 0.5) * spread);
    }
}
