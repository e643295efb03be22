package games.brennan.dungeontrain.client.builder;

/** The client's builder-profile settings that every relay request carries. */
public final class BuilderProfileState {

    /**
     * Static, so the relay choice lasts the client session and every launch starts on live.
     */
    private static boolean live = true;

    private BuilderProfileState() {}

    /** Whether relay requests go to the live relay rather than the test relay (live by default). */
    public static boolean live() {
        return live;
    }

    /** Switches between the live and the test relay (the profile screen's toggle). */
    public static void setLive(boolean value) {
        live = value;
    }
}
