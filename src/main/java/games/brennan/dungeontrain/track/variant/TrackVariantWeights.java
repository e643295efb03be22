package games.brennan.dungeontrain.track.variant;

import games.brennan.dungeontrain.template.TemplateGate;
import games.brennan.dungeontrain.template.WeightPool;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The trackside weight pools, one per {@link TrackKind} ({@code tracks_<kind id>}): each variant's
 * weight, gate, stage, mode, groups and per-group weights, persisted ({@link WeightPool}).
 */
public final class TrackVariantWeights {

    private TrackVariantWeights() {}

    /**
     * A new pool object is made on every call, named from the kind id, so renaming a kind constant
     * changes which pool it reads and writes.
     */
    private static WeightPool pool(TrackKind kind) {
        return new WeightPool("tracks_" + kind.id());
    }

    /** The variant's weight. */
    public static int weightFor(TrackKind kind, String id) { return pool(kind).current().weightFor(id); }

    /** The variant's gate. */
    public static TemplateGate gateFor(TrackKind kind, String id) { return pool(kind).current().gateFor(id); }

    /** The variant's stage, or null. */
    public static String stageIdFor(TrackKind kind, String id) { return pool(kind).current().stageIdFor(id); }

    /** The variant's mode, or null. */
    public static String modeFor(TrackKind kind, String id) { return pool(kind).current().modeFor(id); }

    /** The groups the variant belongs to. */
    public static List<String> groupsFor(TrackKind kind, String id) { return pool(kind).current().groupsFor(id); }

    /** The variant's weight in each of its groups. */
    public static Map<String, Integer> groupWeightsFor(TrackKind kind, String id) {
        return pool(kind).current().groupWeightsFor(id);
    }

    /** Sets the variant's weight. */
    public static void set(TrackKind kind, String id, int weight) throws IOException {
        // Each setter changes one field of the entry through update, and an IOException from the
        // pool reaches the caller.
        pool(kind).update(id, e -> e.withWeight(weight));
    }

    /** Sets the variant's gate. */
    public static void setGate(TrackKind kind, String id, TemplateGate gate) throws IOException {
        pool(kind).update(id, e -> e.withGate(gate));
    }

    /** Sets the groups the variant belongs to. */
    public static void setGroups(TrackKind kind, String id, List<String> groups) throws IOException {
        pool(kind).update(id, e -> e.withGroups(groups));
    }

    /** Sets the variant's weight in {@code group}. */
    public static void setGroupWeight(TrackKind kind, String id, String group, int weight) throws IOException {
        pool(kind).update(id, e -> e.withGroupWeight(group, weight));
    }

    /** Sets the variant's mode. */
    public static void setMode(TrackKind kind, String id, String mode) throws IOException {
        pool(kind).update(id, e -> e.withMode(mode));
    }

    /** Copies {@code from}'s entry to {@code to}; false when {@code from} has none. */
    public static boolean copy(TrackKind kind, String from, String to) throws IOException {
        return pool(kind).copy(from, to);
    }
}
