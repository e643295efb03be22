package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.track.PillarAdjunct;
import games.brennan.dungeontrain.track.PillarSection;
import games.brennan.dungeontrain.tunnel.TunnelPlacer;

import java.util.Optional;

/** Reads the parts of a template address (the text after a {@code pillar_}, {@code adjunct_} or
 * {@code tunnel_} prefix) back into their types, matching ids exactly. */
public final class EditorTemplateAddress {

    private EditorTemplateAddress() {}

    /** The pillar section with id {@code id}. */
    public static Optional<PillarSection> pillarSection(String id) {
        // A linear scan with a case-sensitive exact match; if two sections shared an id, the first
        // in declaration order would win.
        for (PillarSection s : PillarSection.values()) if (s.id().equals(id)) return Optional.of(s);
        return Optional.empty();
    }

    /** The pillar adjunct with id {@code id}. */
    public static Optional<PillarAdjunct> adjunct(String id) {
        // Same rule as for pillar sections: an exact, case-sensitive id match.
        for (PillarAdjunct a : PillarAdjunct.values()) if (a.id().equals(id)) return Optional.of(a);
        return Optional.empty();
    }

    /** The tunnel variant with id {@code id}. */
    public static Optional<TunnelPlacer.TunnelVariant> tunnelVariant(String id) {
        // Same rule: an exact, case-sensitive id match, with the first in declaration order
        // winning.
        for (TunnelPlacer.TunnelVariant v : TunnelPlacer.TunnelVariant.values()) {
            if (v.id().equals(id)) return Optional.of(v);
        }
        return Optional.empty();
    }
}
