// Stand-in for Minecraft's registry keys: the ones the mod names.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class Registries {
    public static final ResourceKey<Registry<Biome>> BIOME = new ResourceKey<>(ResourceLocation.parse("worldgen/biome"));

    private Registries() {}
}
