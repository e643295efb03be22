// Stand-in for Minecraft's progress of one advancement: its held criteria; done when all are held.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria;
    private final List<String> held = new ArrayList<>();

    public AdvancementProgress(Collection<String> criteria) {
        this.criteria = Set.copyOf(criteria);
    }

    public boolean isDone() {
        return !criteria.isEmpty() && held.containsAll(criteria);
    }

    /**
     * Records no time; Minecraft's notes when each criterion was obtained.
     */
    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && !held.contains(criterion) && held.add(criterion);
    }

    public boolean revokeProgress(String criterion) {
        return held.remove(criterion);
    }

    public List<String> getCompletedCriteria() {
        return List.copyOf(held);
    }
}
