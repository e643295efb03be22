package games.brennan.dungeontrain.builder.relay;

/** Outcomes of landing a shared build here. */
public final class BuilderRelayDownload {

    private BuilderRelayDownload() {}

    /** What the server did with one download. */
    public enum Outcome {
        /** Installed; the reply says where it landed. */
        INSTALLED,
        /** This build is already here; a copy needs a new name. */
        ALREADY_HERE,
        /** Another build here has its name. */
        NAME_TAKEN,
        /** Its prefab names clash with ours and need an answer. */
        PREFAB_CONFLICT,
        /** The relay or the install failed. */
        FAILED
    }
}
