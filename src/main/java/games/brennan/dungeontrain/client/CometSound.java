package games.brennan.dungeontrain.client;

import games.brennan.dungeontrain.worldgen.SpheresComets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side comet roar: three looping sources (a rush, a lower rumble and a
 * fire layer) that follow the comet's position.
 *
 * <p>Volume and pitch ease toward their per-tick targets so changes are
 * smooth rather than abrupt, and the rush keeps a small floor volume while
 * the comet is still far away.</p>
 */
final class CometSound {

    /** Floor volume of the rush while the comet is still far off. */
    private static final float RUSH_FLOOR = 0.12f;
    /** Distance beyond which the rush floor has faded out entirely. */
    private static final double FLOOR_GONE_BLOCKS = 256.0;
    /** Rumble's share of the rush volume. */
    private static final float RUMBLE_SHARE = 0.5f;
    /** Peak volume of the fire layer. */
    private static final float FIRE_MAX = 0.9f;
    /** Per-tick easing factor toward the volume and pitch targets. */
    private static final float EASE = 0.25f;

    /**
     * The rush and the rumble use the same sound event; the rumble is told apart only by its lower
     * volume and fixed 0.5 pitch.
     */
    private final Loop rush = new Loop(SoundEvents.ELYTRA_FLYING);
    private final Loop rumble = new Loop(SoundEvents.ELYTRA_FLYING);
    private final Loop fire = new Loop(SoundEvents.FIRE_AMBIENT);

    private CometSound() {}

    /** Start the three looping sources at the comet's position. */
    static CometSound start(Vec3 at) {
        CometSound sources = new CometSound();
        for (Loop loop : sources.loops()) {
            loop.moveTo(at);
            Minecraft.getInstance().getSoundManager().play(loop);
        }
        return sources;
    }

    /** Follow the comet: move all three sources, retarget volume and pitch. */
    void update(Vec3 at, double distance) {
        float build = (float) SpheresComets.roarBuild(distance);
        float pitch = SpheresComets.roarPitch(distance);
        // Example: at 192 blocks far is 0.5 and at 128 blocks or closer it is 1, so the rush floor
        // fades out linearly between 128 and 256 blocks.
        float far = (float) Math.max(0.0, Math.min(1.0,
                (FLOOR_GONE_BLOCKS - distance) / (FLOOR_GONE_BLOCKS - SpheresComets.ROAR_REACH_BLOCKS)));
        // When build is 1 the target is 1.0 up close; the floor share only matters while build is
        // low.
        float rushTarget = RUSH_FLOOR * far + (1.0f - RUSH_FLOOR) * build;
        rush.target(at, rushTarget, pitch);
        rumble.target(at, rushTarget * RUMBLE_SHARE, 0.5f);
        // Squaring build keeps the fire layer quiet until the comet is near: a build of 0.5 gives
        // 0.225.
        fire.target(at, FIRE_MAX * build * build, 0.7f);
    }

    /** Fade the three sources out and let their loop ticks stop them. */
    void stop() {
        // Sources are not stopped at once; each loop stops itself in tick() when it is fading and
        // its volume falls below 0.01.
        for (Loop loop : loops()) loop.fadeOut();
    }

    private Loop[] loops() {
        return new Loop[]{rush, rumble, fire};
    }

    /** One of the three moving loops. */
    private static final class Loop extends AbstractTickableSoundInstance {
        private float volumeTarget;
        private float pitchTarget = 0.5f;
        private boolean fading;

        Loop(SoundEvent event) {
            // Each tick moves the volume a quarter of the remaining gap, so a fade from 1 falls
            // below 0.01 in about 16 ticks.
            super(event, SoundSource.AMBIENT, RandomSource.create());
            this.looping = true;
            this.delay = 0;
            this.attenuation = SoundInstance.Attenuation.NONE;
            this.relative = false;
            // Starting just above zero, together with canStartSilent, lets the source begin
            // playing before it has any audible volume.
            this.volume = 0.001f;
            this.pitch = 0.5f;
        }

        void moveTo(Vec3 at) {
            this.x = at.x;
            this.y = at.y;
            this.z = at.z;
        }

        void target(Vec3 at, float volume, float pitch) {
            moveTo(at);
            // The volume target is clamped to 0 to 1, but the pitch target is passed through
            // unclamped.
            this.volumeTarget = Math.max(0.0f, Math.min(1.0f, volume));
            this.pitchTarget = pitch;
        }

        void fadeOut() {
            this.fading = true;
            this.volumeTarget = 0.0f;
        }

        @Override
        public boolean canStartSilent() {
            return true;
        }

        @Override
        public void tick() {
            // When the world unloads, the sources stop immediately instead of fading.
            if (Minecraft.getInstance().level == null) {
                stop();
                return;
            }
            // Volume never reaches zero, so the source keeps playing until stopped.
            volume += (volumeTarget - volume) * EASE;
            volume = Math.max(0.001f, volume);
            pitch += (pitchTarget - pitch) * EASE;
            if (fading && volume < 0.01f) stop();
        }
    }
}
