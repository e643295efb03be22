// Stand-in for Minecraft's saved-data storage of one level: saved data by name, kept in memory.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> byName = new HashMap<>();

    /** The data stored under {@code name}, made and stored first when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T computeIfAbsent(Supplier<T> factory, String name) {
        return (T) byName.computeIfAbsent(name, n -> factory.get());
    }
}
