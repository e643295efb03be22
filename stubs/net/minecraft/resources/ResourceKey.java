// Stand-in for Minecraft's registry key: the id of a registered thing, e.g. a dimension.
package net.minecraft.resources;

/**
 * Keys with equal locations are equal here; Minecraft's keys also hold their registry's name.
 */
public record ResourceKey<T>(ResourceLocation location) {
}
