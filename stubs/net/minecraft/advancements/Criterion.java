// Stand-in for Minecraft's advancement criterion: the id of the trigger that completes it.
package net.minecraft.advancements;

public record Criterion<T>(String trigger) {}
