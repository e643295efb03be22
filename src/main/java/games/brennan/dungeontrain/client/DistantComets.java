package games.brennan.dungeontrain.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import games.brennan.dungeontrain.net.CometShowerPacket;
import games.brennan.dungeontrain.wind.EndFrostbite;
import games.brennan.dungeontrain.wind.WindZones;
import games.brennan.dungeontrain.worldgen.SpheresComets;
import games.brennan.dungeontrain.worldgen.WorldGenCycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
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

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Client-only distant comets drawn in the sky around the camera. A slow
 * trickle spawns while {@link ClientVoidBand} reports the void band and
 * {@link SpheresComets} gives a nonzero chance; a {@link CometShowerPacket}
 * starts a shower of comets flying along one shared direction. Each comet is a
 * spinning magma-block head with a glowing tail, both scaled by
 * {@code SpheresComets.distantGrowth}. They are purely visual and have no
 * gravity or collision.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class DistantComets {
    private static final int MAX_LIVE = 12;
    private static final int MAX_SHOWER_LIVE = 24;
    private static final double OUT_MIN = 150.0;
    private static final double OUT_SPAN = 200.0;
    private static final double UP_MIN = 80.0;
    private static final double UP_SPAN = 60.0;
    private static final double DRIFT_MIN = 0.5;
    private static final double DRIFT_SPAN = 0.7;
    private static final double FALL_MIN = 1.4;
    private static final double FALL_SPAN = 0.6;
    private static final double GONE_BELOW = 250.0;
    private static final int MAX_AGE_TICKS = 400;
    private static final double SIZE_MIN = 1.0;
    private static final double SIZE_MAX = 6.0;
    private static final double TAIL_LENGTH = 30.0;
    private static final double TAIL_WIDTH = 0.6;
    private static final BlockState MAGMA = Blocks.MAGMA_BLOCK.defaultBlockState();

    private record Comet(int id, Vec3 start, Vec3 velocity, float size, int age) {
        Vec3 at(double ticks) {
            return start.add(velocity.scale(ticks));
        }

        Comet older() {
            return new Comet(id, start, velocity, size, age + 1);
        }

        boolean gone() {
            // The y check uses the same offset space as the spawn height. For example, a comet
            // starting at y 140 that falls 1.4 per tick drops below -250 after about 279 ticks,
            // before the 400-tick age cap.
            return age >= MAX_AGE_TICKS || at(age).y < -GONE_BELOW;
        }
    }

    private static List<Comet> live = List.of();

    // A shower: while showerTicks > 0 comets spawn along the shared flight
    // direction and speed instead of the normal trickle. Cleared on log-out.
    private static int showerTicks;
    private static Vec3 showerFall = new Vec3(0, -1, 0);
    private static double showerSpeed = 1.0;

    private DistantComets() {
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null || mc.isPaused()) {
            return;
        }
        if (showerTicks > 0) {
            // The countdown runs before the spawn check, so a shower of N ticks spawns on at most
            // N - 1 ticks.
            showerTicks--;
        }
        // The extra slot allows for the one comet that at most can be spawned this tick.
        List<Comet> next = new ArrayList<>(live.size() + 1);
        for (Comet c : live) {
            Comet older = c.older();
            if (!older.gone()) {
                next.add(older);
            }
        }
        double camX = mc.gameRenderer.getMainCamera().getPosition().x;
        if (showerTicks > 0) {
            // shower rate: about one a second on average
            if (next.size() < MAX_SHOWER_LIVE && level.random.nextDouble() < SpheresComets.SHOWER_CHANCE_PER_TICK) {
                // Shower comets take the place of the normal trickle and have their own higher cap
                // of 24 live comets. At the usual 20 ticks a second, a 0.05 chance per tick gives
                // about one spawn a second.
                next.add(spawnShower(level.random));
            }
        } else if (next.size() < MAX_LIVE && level.random.nextDouble() < chanceAt(camX)) {
            next.add(spawn(level.random));
        }
        if (!next.isEmpty() || !live.isEmpty()) {
            // The list is replaced as a whole and never mutated, so onRender always iterates a
            // consistent snapshot. When both the old and new lists are empty, the copy is skipped.
            live = List.copyOf(next);
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        live = List.of();
        showerTicks = 0;
    }

    /** Apply a {@link CometShowerPacket}: starts or extends a comet shower. */
    public static void shower(CometShowerPacket packet) {
        Vec3 fall = new Vec3(packet.dx(), packet.dy(), packet.dz());
        // A zero or near-zero direction cannot be normalized, so the packet is ignored entirely.
        // This leaves any running shower unchanged.
        if (fall.lengthSqr() < 1.0e-6) {
            return;
        }
        showerFall = fall.normalize();
        // the floor keeps a tiny or negative scale from producing near-stationary comets
        showerSpeed = Math.max(0.1, packet.speedScale());
        // Taking the maximum lets a shorter packet never cut a longer shower short, while a longer
        // one extends it.
        showerTicks = Math.max(showerTicks, packet.ticks());
    }

    @SubscribeEvent
    public static void onRender(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || live.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        PoseStack ps = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();

        // push fog out of the way while drawing so distant comets aren't
        // faded out; the previous values are restored afterwards
        float fogStart = RenderSystem.getShaderFogStart();
        float fogEnd = RenderSystem.getShaderFogEnd();
        RenderSystem.setShaderFogStart(Float.MAX_VALUE);
        RenderSystem.setShaderFogEnd(Float.MAX_VALUE);

        // tails first, as glowing lightning-type quads
        VertexConsumer streak = buffer.getBuffer(RenderType.lightning());
        for (Comet c : live) {
            double ticks = c.age() + partial;
            // the same growth as the head: tail and body fade in together
            // and share one scale
            float grown = (float) SpheresComets.distantGrowth(ticks);
            // The tail scale is a third of the head size. For example, a size-3 comet at full
            // growth gets a ribbon 0.6 wide and 30 long.
            tail(streak, ps.last().pose(), c.at(ticks), c.velocity().normalize(), c.size() / 3.0 * grown, grown);
        }
        // The lightning batch must be flushed before the heads are drawn, so the translucent tails
        // and the solid heads are not mixed in one batch.
        buffer.endBatch(RenderType.lightning());

        for (Comet c : live) {
            double ticks = c.age() + partial;
            head(mc, ps, buffer, c, c.at(ticks), ticks);
        }
        buffer.endBatch(RenderType.solid());

        // The fog must be restored after both batches have ended, because it is read when they are
        // flushed.
        RenderSystem.setShaderFogStart(fogStart);
        RenderSystem.setShaderFogEnd(fogEnd);
    }

    // ── gates ────────────────────────────────────────────────────────────

    /** Per-tick spawn chance at the camera's x position; zero unless the
     *  client is in the void band. */
    private static double chanceAt(double worldX) {
        if (!ClientVoidBand.startsWithTrain()) {
            return 0.0;
        }
        // Math.floor rounds negative positions down correctly, for example -0.5 becomes -1, where
        // a plain cast would give 0.
        int x = (int) Math.floor(worldX);
        WorldGenCycle cycle = WorldGenCycle.fromConfig();
        long lap = cycle.cycleIndex(EndFrostbite.frostX(cycle, x));
        return SpheresComets.distantChancePerTick(lap, WindZones.endSkyAt(x), WindZones.spheresVoidAt(x));
    }

    /** A shower comet: the normal random start, flown along the shower's
     *  shared direction at the shower's speed. */
    private static Comet spawnShower(RandomSource random) {
        Comet c = spawn(random);
        // a minimum speed plus a random extra, scaled by the shower's speed scale
        double len = (Math.hypot(DRIFT_MIN, FALL_MIN) + random.nextDouble() * 0.6) * showerSpeed;
        return new Comet(c.id(), c.start(), showerFall.scale(len), c.size(), 0);
    }

    private static Comet spawn(RandomSource random) {
        double around = random.nextDouble() * Math.PI * 2.0;
        double out = OUT_MIN + random.nextDouble() * OUT_SPAN;
        // Positions are offsets that are drawn directly through the render pose, not block
        // coordinates. The start is a ring 150 to 350 out and 80 to 140 up.
        Vec3 start = new Vec3(
                Math.cos(around) * out,
                UP_MIN + random.nextDouble() * UP_SPAN,
                Math.sin(around) * out);
        double heading = random.nextDouble() * Math.PI * 2.0;
        double drift = DRIFT_MIN + random.nextDouble() * DRIFT_SPAN;
        Vec3 velocity = new Vec3(
                Math.cos(heading) * drift,
                -(FALL_MIN + random.nextDouble() * FALL_SPAN),
                Math.sin(heading) * drift);
        // squared bias toward small: most are small, a few are large
        float size = (float) (SIZE_MIN + Math.pow(random.nextDouble(), 2.0) * (SIZE_MAX - SIZE_MIN));
        // The random id is the only per-comet input to the spin axis and spin angle.
        return new Comet(random.nextInt(), start, velocity, size, 0);
    }

    private static void head(Minecraft mc, PoseStack ps, MultiBufferSource buffer, Comet c, Vec3 at, double ticks) {
        // scaled by the comet's growth over its flight; skipped while too small to see
        float size = c.size() * (float) SpheresComets.distantGrowth(ticks);
        if (size < 0.01f) {
            return;
        }
        // The steps are order-dependent: move to the head, spin, scale, then shift by half a
        // block. This centres the unit block on the head, so it spins about its middle.
        ps.pushPose();
        ps.translate(at.x, at.y, at.z);
        ps.mulPose(new Quaternionf().fromAxisAngleRad(
                SpheresComets.spinAxis(c.id()), SpheresComets.spinAngle(c.id(), ticks)));
        ps.scale(size, size, size);
        ps.translate(-0.5, -0.5, -0.5);
        mc.getBlockRenderer().renderSingleBlock(MAGMA, ps, buffer,
                LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                ModelData.EMPTY, RenderType.solid());
        ps.popPose();
    }

    /**
     * A ribbon from the head back along the flight line, bright yellow-orange
     * at the head fading to transparent red at the tail tip.
     */
    private static void tail(VertexConsumer out, Matrix4f pose, Vec3 head, Vec3 dir, double size, float glow) {
        // Crossing the flight direction with the head's offset gives a width vector that is
        // perpendicular to both. This turns the ribbon broadly toward the render origin rather
        // than edge-on.
        Vec3 side = dir.cross(head).normalize().scale(TAIL_WIDTH / 2.0 * size);
        Vec3 end = head.subtract(dir.scale(TAIL_LENGTH * size));
        Vec3 a = head.add(side), b = head.subtract(side);
        // The tail is at most 200 alpha at the head and fades to 0 at the tip.
        int alpha = (int) (200f * glow);
        // the quad is emitted in both windings so it shows from either side
        vertex(out, pose, a, 0xFF, 0xD2, 0x5A, alpha);
        vertex(out, pose, b, 0xFF, 0xD2, 0x5A, alpha);
        vertex(out, pose, end, 0xFF, 0x46, 0x00, 0);
        vertex(out, pose, end, 0xFF, 0x46, 0x00, 0);
        vertex(out, pose, end, 0xFF, 0x46, 0x00, 0);
        vertex(out, pose, end, 0xFF, 0x46, 0x00, 0);
        vertex(out, pose, b, 0xFF, 0xD2, 0x5A, alpha);
        vertex(out, pose, a, 0xFF, 0xD2, 0x5A, alpha);
    }

    private static void vertex(VertexConsumer out, Matrix4f pose, Vec3 p, int r, int g, int b, int a) {
        out.addVertex(pose, (float) p.x, (float) p.y, (float) p.z).setColor(r, g, b, a);
    }
}
