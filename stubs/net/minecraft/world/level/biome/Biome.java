// Stand-in for Minecraft's biome: only its registry id matters to the mod.
package net.minecraft.world.level.biome;

public class Biome {}
