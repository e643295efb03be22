/*
 * Tests the client side of comets. It checks the exact wire sizes of the comet packets, then
 * follows one comet from launch through its sounds, drawing and particles to landing and logout.
 * It also covers showers started through DistantComets and the camera shake from CometShake.
 * Before each test the client mod is loaded, the level and player are fresh, the game is unpaused,
 * and a LoggingOut event clears comet state left by an earlier test, since logout is shown below
 * to drop live comets.
 */
package games.brennan.dungeontrain.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import games.brennan.dungeontrain.net.CometPacket;
import games.brennan.dungeontrain.net.CometShowerPacket;

import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientCometsTest {

    private final Minecraft mc = Minecraft.getInstance();

    @BeforeEach
    void client() {
        ModLoader.load(Dist.CLIENT);
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, "Alex", UUID.randomUUID());
        mc.paused = false;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    /**
     * Counts blocks drawn during a single AFTER_ENTITIES render stage at partial tick 0.5, as a
     * difference so that earlier renders don't count.
     */
    private int drawn() {
        int before = mc.getBlockRenderer().blocksRendered;
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES,
            new PoseStack(), mc.gameRenderer.getMainCamera(), new DeltaTracker(0.5F)));
        return mc.getBlockRenderer().blocksRendered - before;
    }

    private float yaw() {
        // All input angles are zero, so the returned yaw is only the shake offset.
        return NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(0, 0, 0, 0)).getYaw();
    }

    /**
     * Fails unless the encoding takes exactly the given number of bytes and decoding consumes all
     * of them. It returns the decoded value so the caller can compare it with the original.
     */
    private static <T> T roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T value, int bytes) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, value);
        assertEquals(bytes, buf.readableBytes());
        T back = codec.decode(buf);
        assertEquals(0, buf.readableBytes());
        return back;
    }

    @Test
    void packetsCrossTheWireInTheirLayouts() {
        CometPacket launch = CometPacket.launched(300, 1, 2, 3, 0.5, -1, 0.25);
        // The sizes are exact, so adding or widening a field in either codec fails here: a launch
        // is 39 bytes, a landing 27, an end 3 and a shower 18.
        assertEquals(launch, roundTrip(CometPacket.STREAM_CODEC, launch, 2 + 1 + 24 + 12));
        CometPacket landed = CometPacket.landed(5, 1, 2, 3);
        assertEquals(landed, roundTrip(CometPacket.STREAM_CODEC, landed, 1 + 2 + 24));
        assertEquals(CometPacket.ended(5), roundTrip(CometPacket.STREAM_CODEC, CometPacket.ended(5), 1 + 2));
        CometShowerPacket shower = new CometShowerPacket(0, -1, 0, 1.5F, 400);
        assertEquals(shower, roundTrip(CometShowerPacket.STREAM_CODEC, shower, 16 + 2));
    }

    @Test
    void aCometIsFollowedHeardAndDroppedOnLanding() {
        int sounds = mc.getSoundManager().played.size();
        ClientComets.accept(CometPacket.launched(1, 0, 100, 0, 1, -1, 0));
        // A launch starts three sounds at once.
        assertEquals(3, mc.getSoundManager().played.size() - sounds);
        assertEquals(1, drawn());
        mc.tick();
        // After one tick the comet has spawned at least five particles.
        assertTrue(mc.level.particles >= 5);

        ClientComets.accept(CometPacket.landed(1, 0, 0, 0));
        // Landing removes the comet from drawing and ends on a thunder sound.
        assertEquals(0, drawn());
        assertEquals(SoundEvents.LIGHTNING_BOLT_THUNDER.getLocation(),
            mc.getSoundManager().played.get(mc.getSoundManager().played.size() - 1).getLocation());
        // Forty ticks are enough for the looping roar to fade to silence.
        for (int i = 0; i < 40; i++) mc.tick();
        assertEquals(0, mc.getSoundManager().playing().size(), "the roar fades out and stops");

        ClientComets.accept(CometPacket.launched(2, 0, 100, 0, 1, -1, 0));
        // Logging out drops a comet still in flight.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertEquals(0, drawn());
    }

    @Test
    void showersStartExtendAndIgnoreAZeroDirection() {
        // A zero direction vector is ignored, so no shower starts and nothing is drawn after 300
        // ticks.
        DistantComets.shower(new CometShowerPacket(0, 0, 0, 1, 2000));
        for (int i = 0; i < 300; i++) mc.tick();
        assertEquals(0, drawn(), "outside the void band only a shower spawns comets");

        DistantComets.shower(new CometShowerPacket(0, -1, 0, 1, 2000));
        // A later packet with a smaller last value must not shorten the 2000 already running.
        DistantComets.shower(new CometShowerPacket(0, -1, 0, 1, 5));
        for (int i = 0; i < 600; i++) mc.tick();
        assertTrue(drawn() > 0, "the shorter packet did not cut the shower short");
    }

    @Test
    void shakeKeepsTheStrongestAndFreezesWhilePaused() {
        // An impact 30 blocks away gives a weaker yaw shake than one at the player's position.
        CometShake.impact(mc.player.position().add(30, 0, 0));
        float weak = Math.abs(yaw());
        CometShake.impact(mc.player.position());
        float strong = Math.abs(yaw());
        assertTrue(strong > weak);
        // A weaker impact during a stronger shake leaves the stronger one in place.
        CometShake.impact(mc.player.position().add(30, 0, 0));
        assertEquals(strong, Math.abs(yaw()));

        mc.paused = true;
        // A paused tick does not advance the shake, so the yaw stays the same.
        mc.tick();
        assertEquals(strong, Math.abs(yaw()));
        mc.paused = false;
        mc.tick();
        assertTrue(Math.abs(yaw()) != strong);
    }
}
