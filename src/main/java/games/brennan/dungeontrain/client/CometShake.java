package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.worldgen.SpheresComets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Client-side response to comet impacts: camera shake on the player plus a
 * thunder sound at the impact position.
 *
 * <p>Concurrent impacts keep the strongest shake; each impact plays its own
 * thunder at its true position. The shake only counts down while the game is
 * not paused.</p>
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class CometShake {

    /** How long the pulse lasts before it has fully faded. */
    private static final int DURATION_TICKS = 15;
    /** Peak angular impulse, before the screen-shake option scales it. */
    private static final float MAX_DEGREES = 4.0f;
    private static final float THUNDER_VOLUME = 0.7f;
    private static final float THUNDER_PITCH = 0.8f;

    /**
     * strength is the felt level of the current pulse, from 0 upward; ticksLeft counts down from
     * DURATION_TICKS; ticks only grows and drives the wobble phase.
     */
    private static double strength;
    private static int ticksLeft;
    private static int ticks;

    private CometShake() {}

    /**
     * Receive an impact: thunder at the true position, and a shake pulse if
     * it is stronger than what is already playing.
     */
    public static void impact(Vec3 at) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;
        // A felt value of zero or below means the impact is too far to notice, so it gets neither
        // thunder nor shake.
        double felt = SpheresComets.shakeStrength(player.position().distanceTo(at));
        if (felt <= 0.0) return;
        // Thunder plays before the strength comparison, so even an impact too weak to replace the
        // shake is still heard.
        thunder(at, felt);
        // Keep whichever hit the player hardest, faded to its current level.
        double fadedNow = strength * fade(0.0, ticksLeft);
        if (felt < fadedNow) return;
        strength = felt;
        ticksLeft = DURATION_TICKS;
    }

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        // Pausing freezes both counters, so the shake resumes where it stopped rather than
        // expiring during the pause.
        if (ticksLeft <= 0 || Minecraft.getInstance().isPaused()) return;
        ticksLeft--;
        ticks++;
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (ticksLeft <= 0) return;
        // With the screen-effect option set to 0, amount is 0 and the next check leaves the camera
        // untouched.
        float scale = Minecraft.getInstance().options.screenEffectScale().get().floatValue();
        double amount = strength * fade(event.getPartialTick(), ticksLeft) * MAX_DEGREES * scale;
        if (amount <= 0.0) return;
        // Sums of out-of-phase sines: a smooth wobble that is zero at zero strength.
        double t = ticks + event.getPartialTick();
        event.setYaw(event.getYaw() + (float) (amount * wobble(t, 1.9, 3.1)));
        event.setPitch(event.getPitch() + (float) (amount * wobble(t, 2.3, 3.7)));
        // Roll is given half the amplitude of yaw and pitch.
        event.setRoll(event.getRoll() + (float) (amount * 0.5 * wobble(t, 1.7, 2.9)));
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing both fields stops a shake from carrying over into the next world.
        ticksLeft = 0;
        strength = 0.0;
    }

    private static void thunder(Vec3 at, double felt) {
        // No attenuation: loudness comes only from felt, and the position sets the direction the
        // thunder seems to come from.
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(
                SoundEvents.LIGHTNING_BOLT_THUNDER.getLocation(), SoundSource.WEATHER,
                (float) (THUNDER_VOLUME * felt), THUNDER_PITCH, RandomSource.create(), false, 0,
                SoundInstance.Attenuation.NONE, at.x, at.y, at.z, false));
    }

    /** 1 at impact falling linearly to 0 at full decay; partial blends frames. */
    private static double fade(double partial, int left) {
        // Subtracting partial lets the fade move smoothly between ticks; the clamp stops it from
        // going negative once left has reached zero.
        return Math.max(0.0, (left - partial) / DURATION_TICKS);
    }

    /**
     * Weights 0.6 and 0.4 keep the result within [-1, 1], so amount is the peak deflection in
     * degrees.
     */
    private static double wobble(double t, double a, double b) {
        return 0.6 * Math.sin(t * a) + 0.4 * Math.sin(t * b + 1.3);
    }
}
