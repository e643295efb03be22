// Stand-in for the Sable physics mod's API: the sub-levels placed in each level.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class Sable {
    public static final Helper HELPER = new Helper();

    private Sable() {}

    /** Finds the sub-level holding a block. */
    public static final class Helper {
        private final Map<Level, List<SubLevel>> placed = new WeakHashMap<>();

        public void add(Level level, SubLevel subLevel) {
            placed.computeIfAbsent(level, l -> new ArrayList<>()).add(subLevel);
        }

        public SubLevel getContaining(Level level, BlockPos pos) {
            for (SubLevel s : placed.getOrDefault(level, List.of())) if (s.contains(pos)) return s;
            return null;
        }
    }
}
