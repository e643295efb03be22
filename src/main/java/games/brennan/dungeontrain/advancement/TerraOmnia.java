package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.DungeonTrain;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/** Terra Omnia, the advancement for riding through every biome: one criterion per biome, named by its id. */
public final class TerraOmnia {

    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(DungeonTrain.MOD_ID, "terra_omnia");

    private TerraOmnia() {}

    /** Terra Omnia's biomes: every biome of {@code registry}, in id order. */
    public static Map<ResourceLocation, Biome> ordered(Registry<Biome> registry) {
        // The TreeMap orders biomes by ResourceLocation's natural order, whatever order the
        // registry has.
        Map<ResourceLocation, Biome> out = new TreeMap<>();
        registry.keySet().forEach(id -> out.put(id, registry.get(id)));
        return out;
    }
}
