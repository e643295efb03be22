// Stand-in for Minecraft's playing sound: which sound, where, how loud.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    enum Attenuation { NONE, LINEAR }

    ResourceLocation getLocation();

    default boolean canStartSilent() {
        return false;
    }
}
