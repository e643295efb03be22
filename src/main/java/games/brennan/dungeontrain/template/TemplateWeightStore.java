package games.brennan.dungeontrain.template;

import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.track.variant.TrackVariantWeights;
import games.brennan.dungeontrain.train.CarriageContentsWeights;
import games.brennan.dungeontrain.train.CarriageWeights;

import java.io.IOException;
import java.util.Map;

/** Per-kind shape for the weight/gate/groups/mode stores. Carriages and contents are flat
 * per-template; the track kinds are indexed by {@link TrackKind}.
 *
 * <p>Use {@link #carriages()}, {@link #contents()}, or {@link #trackSide(TrackKind)} to obtain
 * one. Adapters always delegate to the existing {@code *Weights} classes — no duplicated state. */
public interface TemplateWeightStore {

    /** Snapshots a template's persisted weight/gate/stage facets. Tracks also populate mode and
     * groups. */
    TemplateMeta meta(String id);

    /** Applies a meta to {@code id}'s store entry. Track adapters also write the groups and
     * per-group weights when the meta has groups, and the mode. */
    void apply(String id, TemplateMeta meta) throws IOException;

    /** Copies {@code from}'s entry to {@code to}, returning the underlying store's result. */
    boolean copy(String from, String to) throws IOException;

    /** Returns the adapter for carriages. */
    static TemplateWeightStore carriages() { return CARRIAGES; }

    /** Returns the adapter for contents. */
    static TemplateWeightStore contents() { return CONTENTS; }

    /** Returns the adapter for the given track kind. */
    static TemplateWeightStore trackSide(TrackKind kind) { return new TrackSide(kind); }

    /**
     * Shared stateless adapter; it reads the current weights on every call and keeps no copy.
     */
    TemplateWeightStore CARRIAGES = new TemplateWeightStore() {
        @Override public TemplateMeta meta(String id) {
            // Each call to current() looks the store up again, so a reload between the three
            // lookups could mix values from two states.
            return new TemplateMeta(
                CarriageWeights.current().weightFor(id),
                CarriageWeights.current().gateFor(id),
                CarriageWeights.current().stageIdFor(id));
        }
        // Only weight and gate are written; the stage id read by meta is not applied back.
        @Override public void apply(String id, TemplateMeta meta) throws IOException {
            CarriageWeights.set(id, meta.weight());
            CarriageWeights.setGate(id, meta.gate());
        }
        @Override public boolean copy(String from, String to) throws IOException {
            return CarriageWeights.copy(from, to);
        }
    };

    TemplateWeightStore CONTENTS = new TemplateWeightStore() {
        @Override public TemplateMeta meta(String id) {
            return new TemplateMeta(
                CarriageContentsWeights.current().weightFor(id),
                CarriageContentsWeights.current().gateFor(id),
                CarriageContentsWeights.current().stageIdFor(id));
        }
        @Override public void apply(String id, TemplateMeta meta) throws IOException {
            CarriageContentsWeights.set(id, meta.weight());
            CarriageContentsWeights.setGate(id, meta.gate());
        }
        @Override public boolean copy(String from, String to) throws IOException {
            return CarriageContentsWeights.copy(from, to);
        }
    };

    /** Adapter for the track kinds — every {@link TemplateMeta} field maps to a live
     * {@link TrackVariantWeights} lookup. */
    record TrackSide(TrackKind kind) implements TemplateWeightStore {
        /**
         * Mode, groups and group weights are read here as well, so a meta taken from one track
         * template carries every field that apply can write.
         */
        @Override public TemplateMeta meta(String id) {
            return new TemplateMeta(
                TrackVariantWeights.weightFor(kind, id),
                TrackVariantWeights.gateFor(kind, id),
                TrackVariantWeights.stageIdFor(kind, id),
                TrackVariantWeights.modeFor(kind, id))
                .withGroups(TrackVariantWeights.groupsFor(kind, id))
                .withGroupWeights(TrackVariantWeights.groupWeightsFor(kind, id));
        }
        @Override public void apply(String id, TemplateMeta meta) throws IOException {
            TrackVariantWeights.set(kind, id, meta.weight());
            TrackVariantWeights.setGate(kind, id, meta.gate());
            // Groups and per-group weights are written only when the meta has groups; otherwise
            // the existing group entries are left unchanged.
            if (meta.hasGroups()) {
                TrackVariantWeights.setGroups(kind, id, meta.groups());
                // Each group weight is set one at a time, so a failure partway through leaves the
                // earlier weights written.
                for (Map.Entry<String, Integer> w : meta.groupWeights().entrySet()) {
                    TrackVariantWeights.setGroupWeight(kind, id, w.getKey(), w.getValue());
                }
            }
            // Mode is written last and unconditionally, after any group updates.
            TrackVariantWeights.setMode(kind, id, meta.mode());
        }
        @Override public boolean copy(String from, String to) throws IOException {
            return TrackVariantWeights.copy(kind, from, to);
        }
    }
}
