// Stand-in for Minecraft's sound manager: keeps every sound it was asked to play, and each tick
// ticks the playing tickable sounds and drops the ones that stopped.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    /** Every sound played, in order. */
    public final List<SoundInstance> played = new ArrayList<>();
    private final List<TickableSoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        // Only records the sound and no audio plays, unlike Minecraft, which hands it to its sound
        // engine.
        if (sound instanceof TickableSoundInstance t) playing.add(t);
    }

    /** The tickable sounds still playing. */
    public List<TickableSoundInstance> playing() {
        return playing;
    }

    public void tick() {
        for (TickableSoundInstance t : List.copyOf(playing)) {
            if (!t.isStopped()) t.tick();
        }
        playing.removeIf(TickableSoundInstance::isStopped);
    }
}
