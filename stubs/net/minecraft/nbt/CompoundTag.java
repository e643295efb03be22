// Stand-in for Minecraft's NBT compound tag: named int arrays (the only tag type the mod writes).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    final Map<String, int[]> intArrays = new LinkedHashMap<>();

    public void putIntArray(String key, int[] value) {
        intArrays.put(key, value.clone());
    }

    public int[] getIntArray(String key) {
        int[] v = intArrays.get(key);
        return v == null ? new int[0] : v.clone();
    }
}
