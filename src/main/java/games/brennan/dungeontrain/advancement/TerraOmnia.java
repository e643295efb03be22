package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.DungeonTrain;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * Terra Omnia: the advancement for riding through every biome. Each biome is one of its
 * criteria, named by the biome's id.
 */
public final class TerraOmnia {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "terra_omnia");

    private TerraOmnia() {}

    /** Terra Omnia's biomes: every biome of {@code registry}, in id order. */
    public static Map<ResourceLocation, Biome> ordered(Registry<Biome> registry) {
        Map<ResourceLocation, Biome> out = new LinkedHashMap<>();
        registry.keySet().stream().sorted().forEach(id -> out.put(id, registry.get(id)));
        return out;
    }
}
