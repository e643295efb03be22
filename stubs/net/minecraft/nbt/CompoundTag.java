// Stand-in for Minecraft's NBT compound: named values (int arrays, booleans, compounds); a missing
// value reads as empty / false.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    /**
     * Keys keep insertion order in this stub, while Minecraft's compound is backed by a hash map,
     * so getAllKeys order can differ.
     */
    final Map<String, Object> values = new LinkedHashMap<>();

    public void putIntArray(String key, int[] value) {
        values.put(key, value.clone());
    }

    public int[] getIntArray(String key) {
        return values.get(key) instanceof int[] v ? v.clone() : new int[0];
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public void put(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }
}
