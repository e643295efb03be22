// Stand-in for Minecraft's advancement criterion: its trigger's id.
package net.minecraft.advancements;

public record Criterion<T>(String trigger) {}
