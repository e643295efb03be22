package games.brennan.dungeontrain.builder.relay;

/** How a shared build is installed here. */
public final class BuilderRelayInstall {

    private BuilderRelayInstall() {}

    /** Install under the build's own name, or as a new build under another name. */
    public enum Resolution {
        AS_IS,
        LOAD_AS_NEW
    }
}
