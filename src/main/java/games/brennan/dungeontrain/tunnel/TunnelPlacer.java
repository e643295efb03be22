package games.brennan.dungeontrain.tunnel;

import java.util.Locale;

/** Places tunnels around the track; its pieces come in the {@link TunnelVariant}s. */
public final class TunnelPlacer {

    private TunnelPlacer() {}

    /** The tunnel pieces that have their own templates. */
    public enum TunnelVariant {
        SECTION,
        PORTAL;

        /** The variant's id: its name in lower case. */
        public String id() {
            // Locale.ROOT keeps the id the same whatever the default locale is.
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
