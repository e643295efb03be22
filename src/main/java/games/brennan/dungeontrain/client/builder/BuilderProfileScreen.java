package games.brennan.dungeontrain.client.builder;

import games.brennan.dungeontrain.builder.relay.BuilderRelayDownload;

import java.util.Locale;

/** The builder profile screen's shared text rules. */
public final class BuilderProfileScreen {

    private BuilderProfileScreen() {}

    /** The lang key of the note shown for a download outcome: {@code ...profile.download_<outcome>}. */
    public static String noteKeyFor(BuilderRelayDownload.Outcome outcome) {
        return "gui.dungeontrain.builder.profile.download_" + outcome.name().toLowerCase(Locale.ROOT);
    }
}
