// Stand-in for the PlayerMob mod's source-profile skin ref: a mob's skin string naming the player
// it copies, written "profile:<name>:<uuid>[:<texture url>]"; anything else decodes empty.
package games.brennan.playermob.player;

import java.util.Optional;
import java.util.UUID;

public final class SourceProfileSkin {
    private SourceProfileSkin() {}

    public record Ref(String name, UUID uuid, String url) {}

    public static Optional<Ref> decode(String skin) {
        if (skin == null || !skin.startsWith("profile:")) return Optional.empty();
        String[] parts = skin.substring("profile:".length()).split(":", 3);
        try {
            return parts.length < 2 ? Optional.empty()
                : Optional.of(new Ref(parts[0], UUID.fromString(parts[1]), parts.length == 3 ? parts[2] : null));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }
}
