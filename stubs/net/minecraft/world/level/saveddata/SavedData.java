// Stand-in for Minecraft's per-world saved data: a value the world's data storage keeps by name.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
}
