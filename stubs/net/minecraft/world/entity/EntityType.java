// Stand-in for Minecraft's entity type: its registry id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public record EntityType<T extends Entity>(ResourceLocation id) {
    /** A vanilla type by its path, e.g. "zombie". */
    public static <T extends Entity> EntityType<T> of(String path) {
        return new EntityType<>(ResourceLocation.withDefaultNamespace(path));
    }

    /** The id without the "minecraft:" namespace. */
    public String toShortString() {
        return "minecraft".equals(id.getNamespace()) ? id.getPath() : id.toString();
    }
}
