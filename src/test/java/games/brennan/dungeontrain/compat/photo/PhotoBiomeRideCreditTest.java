/*
 * Checks how photographed biomes become criteria of a biome advancement when the player logs in.
 * newWorld builds a fresh fixture whose player's persistent data marks the biomes photographed in
 * that world, and registers plains, desert and jungle. It records desert in the cross-world
 * GlobalPhotoProgress tally for the same UUID, then adds an advancement with one criterion per
 * biome. The tests log in and read which criteria are held, which shows that per-world credit is
 * kept apart from the one-time cross-world credit.
 */
package games.brennan.dungeontrain.compat.photo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import games.brennan.dungeontrain.advancement.AdvancementFixture;
import java.util.*;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.biome.Biome;
import org.junit.jupiter.api.Test;

class PhotoBiomeRideCreditTest {
    /**
     * A single UUID is kept for the whole test, so the global tally written in one world is still
     * there when newWorld builds the next.
     */
    private final UUID id = UUID.randomUUID();
    private AdvancementFixture world;

    private void photographElsewhere(String biome) {
        // Merges a tally with no counts, the one biome and a false flag.
        GlobalPhotoProgress.merge(id, new GlobalPhotoProgress.Tally(Map.of(), Set.of(biome), false));
    }

    /** A new world with Terra Omnia over three biomes, where the player photographed {@code biomes}. */
    private AdvancementHolder newWorld(String... biomes) {
        world = new AdvancementFixture(id);
        CompoundTag photographed = new CompoundTag();
        for (String b : biomes) photographed.putBoolean(b, true);
        world.player.getPersistentData().put(PhotoCreditEvents.WORLD_BIOMES_KEY, photographed);
        for (String b : List.of("plains", "desert", "jungle")) {
            world.server.registryAccess().registryOrThrow(Registries.BIOME).register(ResourceLocation.parse(b), new Biome());
        }
        photographElsewhere("minecraft:desert");
        return world.add("dungeontrain:terra_omnia", true, "minecraft:plains", "minecraft:desert", "minecraft:jungle");
    }

    @Test
    void creditsThisWorldOnceAndTheCrossWorldBiomesOnceInAll() {
        // "minecraft:atlantis" is not registered and "Not An Id" is not a valid id, so neither
        // adds a criterion. Only plains, from this world, and desert, from the tally, end up held.
        AdvancementHolder terra = newWorld("minecraft:plains", "minecraft:atlantis", "Not An Id");
        world.login(Difficulty.NORMAL);
        assertEquals(Set.of("minecraft:plains", "minecraft:desert"), Set.copyOf(world.held(terra)));
        // After plains is revoked, a second login does not grant it again, so this world's photos
        // are credited once.
        world.player.getAdvancements().revoke(terra, "minecraft:plains");
        world.login(Difficulty.NORMAL);
        assertEquals(List.of("minecraft:desert"), world.held(terra));

        // A new world with the same UUID credits plains from its own data, and desert returns
        // there too. Jungle was added to the tally after the ride credit, so it earns nothing.
        terra = newWorld("minecraft:plains");
        photographElsewhere("minecraft:jungle");
        world.login(Difficulty.NORMAL);
        // desert comes back with the normal profile; jungle gets no second cross-world credit.
        assertEquals(Set.of("minecraft:desert", "minecraft:plains"), Set.copyOf(world.held(terra)));
    }

    @Test
    void cheatedRunGetsNoCrossWorldCredit() {
        AdvancementHolder terra = newWorld("minecraft:jungle");
        // With permission level 2 the player gets only this world's jungle, and the tally's
        // rideCredited flag stays false.
        world.player.setPermissionLevel(2);
        world.login(Difficulty.NORMAL);
        assertEquals(List.of(List.of("minecraft:jungle"), false),
            List.of(world.held(terra), GlobalPhotoProgress.read(id).rideCredited()));
    }
}
