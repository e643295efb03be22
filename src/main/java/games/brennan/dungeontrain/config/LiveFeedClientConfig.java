package games.brennan.dungeontrain.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client settings of the live feed: which streams the streamer box shows.
 */
public final class LiveFeedClientConfig {

    /** Which streams the streamer box draws: the player's own, the other one, both, or none. */
    public enum StreamerBoxStreams { OWN, OTHER, BOTH, NONE }

    public static final ModConfigSpec SPEC;

    /** The configured choice; a click in the box overrides it for the stream it was made on. */
    public static final ModConfigSpec.EnumValue<StreamerBoxStreams> STREAMER_BOX_STREAMS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // Nests the key under a section, so its path is liveFeed.streamerBoxStreams; the pop must
        // come before build.
        builder.push("liveFeed");
        // Defaults to BOTH, so both streams show until the config says otherwise.
        STREAMER_BOX_STREAMS = builder.comment("Streams the streamer box shows: OWN, OTHER, BOTH or NONE.")
            .defineEnum("streamerBoxStreams", StreamerBoxStreams.BOTH);
        builder.pop();
        SPEC = builder.build();
    }

    private LiveFeedClientConfig() {}
}
