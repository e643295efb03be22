// Stand-in for Minecraft's structure type (a village, a mineshaft...).
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {}
