package games.brennan.dungeontrain.template;

import games.brennan.dungeontrain.editor.SourcePolicy;
import games.brennan.dungeontrain.editor.StoreCodecs;
import games.brennan.dungeontrain.editor.StoreDescriptor;
import games.brennan.dungeontrain.editor.ThreeTierStore;
import games.brennan.dungeontrain.worldgen.TrainPhase;

import java.io.IOException;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * One pool of per-template weight entries, kept as {@code weights/<pool>.json} through a
 * {@link ThreeTierStore}: the user's file, else the bundled default, else empty; each change
 * saves the whole pool (mirrored to the source tree in dev mode). An id without an entry weighs 1
 * and is ungated (from level 0, no upper bound, every phase).
 */
public final class WeightPool {

    /** One template's entry. */
    public record Entry(int weight, TemplateGate gate, String stageId, String mode,
                        List<String> groups, Map<String, Integer> groupWeights) {
        /** This entry with weight {@code w}; likewise the other withers. */
        public Entry withWeight(int w) { return new Entry(w, gate, stageId, mode, groups, groupWeights); }
        public Entry withGate(TemplateGate g) { return new Entry(weight, g, stageId, mode, groups, groupWeights); }
        public Entry withMode(String m) { return new Entry(weight, gate, stageId, m, groups, groupWeights); }
        /**
         * Only this wither copies its list. List.copyOf makes the list unmodifiable and throws on
         * null elements.
         */
        public Entry withGroups(List<String> g) { return new Entry(weight, gate, stageId, mode, List.copyOf(g), groupWeights); }
        public Entry withGroupWeight(String group, int w) {
            // A fresh map each time, so the old entry's groupWeights stays as it was.
            Map<String, Integer> next = new LinkedHashMap<>(groupWeights);
            // An existing group keeps its place and only takes the new weight; a new group goes
            // last.
            next.put(group, w);
            return new Entry(weight, gate, stageId, mode, groups, next);
        }
    }

    /**
     * What an id without an entry gets: weight 1, a gate from level 0 with no upper bound (-1) and
     * every phase, and no stage, mode or groups. This one instance is shared by every lookup that
     * misses.
     */
    private static final Entry DEFAULT = new Entry(1,
        new TemplateGate(0, -1, EnumSet.allOf(TrainPhase.class)), null, null, List.of(), Map.of());

    /** A pool's entries at one moment, with the per-id lookups. */
    public record Snapshot(Map<String, Entry> entries) {
        /**
         * The fallback is per id, so a pool needs no entry for every template. An id that has an
         * entry gets its fields as stored, nulls included.
         */
        Entry entry(String id) { return entries.getOrDefault(id, DEFAULT); }
        /** The id's weight. */
        public int weightFor(String id) { return entry(id).weight(); }
        /** The id's gate. */
        public TemplateGate gateFor(String id) { return entry(id).gate(); }
        /** The id's stage, or null. */
        public String stageIdFor(String id) { return entry(id).stageId(); }
        /** The id's mode, or null. */
        public String modeFor(String id) { return entry(id).mode(); }
        /** The groups the id belongs to. */
        public List<String> groupsFor(String id) { return entry(id).groups(); }
        /** The id's weight in each of its groups. */
        public Map<String, Integer> groupWeightsFor(String id) { return entry(id).groupWeights(); }
    }

    /**
     * The pool name is both the store id and, with ".json" added, the file name; pool "parts"
     * lives in weights/parts.json.
     */
    private static final ThreeTierStore<String, Snapshot> STORE =
        StoreDescriptor.<String, Snapshot>named("WeightPool")
            .id(pool -> pool)
            .subdir("weights")
            .fileName(pool -> pool + ".json")
            .bundledUnder("/data/dungeontrain/weights/")
            .sourceRelDir("src/main/resources/data/dungeontrain/weights")
            .codec(StoreCodecs.json(Snapshot.class))
            .logNoun("weights")
            .sourcePolicy(SourcePolicy.DEV_MODE)
            .build();

    private final String pool;

    /** The pool stored as {@code weights/<pool>.json}. */
    public WeightPool(String pool) {
        this.pool = pool;
    }

    /** The pool's entries now. */
    public Snapshot current() {
        // An empty pool when no tier has a file. Nothing is saved here, so the first update is
        // what writes the user's file.
        return STORE.get(pool).orElseGet(() -> new Snapshot(Map.of()));
    }

    /** Replaces {@code id}'s entry with {@code change} of it and saves the pool. */
    public void update(String id, UnaryOperator<Entry> change) throws IOException {
        // The change applies to the id's entry, or to DEFAULT when it has none, so a new id starts
        // at weight 1 and ungated.
        Snapshot now = current();
        // A copy, so the snapshot from current() is not changed, and every other id's entry is
        // carried into the save.
        Map<String, Entry> next = new LinkedHashMap<>(now.entries());
        next.put(id, change.apply(now.entry(id)));
        // Writes the whole pool, not just this id.
        STORE.save(pool, new Snapshot(next));
    }

    /** Copies {@code from}'s entry to {@code to}; false (and nothing saved) when {@code from} has none. */
    public boolean copy(String from, String to) throws IOException {
        Entry e = current().entries().get(from);
        // Only an explicit entry is copied. A from that merely falls back to DEFAULT returns false
        // rather than saving a default for to.
        if (e == null) return false;
        // Any entry to already has is replaced whole, not merged.
        update(to, old -> e);
        return true;
    }
}
