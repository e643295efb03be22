/*
 * Checks that AuthorSkinCapture.capture turns a player's skin texture from the server's session
 * service into an AuthorSkinRef holding the URL and a slim flag. It returns empty when there is no
 * skin, when the URL is blank, when the session service is null, or when the player has no server.
 */
package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import games.brennan.dungeontrain.narrative.AuthorSkinRef;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class AuthorSkinCaptureTest {
    static final String URL = "http://textures.minecraft.net/texture/abc123";
    final MinecraftServer server = new MinecraftServer();
    final ServerPlayer player = new ServerPlayer(server, server.overworld(), "Alex", UUID.randomUUID());

    /**
     * Clears the session service's skins map and stores at most one skin under this player's UUID,
     * so each call sees only the texture it passes.
     */
    Optional<AuthorSkinRef> captureWith(MinecraftProfileTexture skin) {
        server.getSessionService().skins.clear();
        if (skin != null) server.getSessionService().skins.put(player.getUUID(), skin);
        return AuthorSkinCapture.capture(player);
    }

    @Test
    void capturesTheSkinUrlAndModel() {
        // Metadata with model "slim" gives true; null metadata gives false.
        assertEquals(Optional.of(new AuthorSkinRef(URL, true)),
            captureWith(new MinecraftProfileTexture(URL, Map.of("model", "slim"))));
        assertEquals(Optional.of(new AuthorSkinRef(URL, false)), captureWith(new MinecraftProfileTexture(URL, null)));
    }

    @Test
    void emptyForAMissingSkinABlankUrlOrAFailure() {
        assertEquals(Optional.empty(), captureWith(null));
        // A URL that is only a space counts as blank and gives empty.
        assertEquals(Optional.empty(), captureWith(new MinecraftProfileTexture(" ", null)));
        // A null session service and a player built with a null server both give empty instead of
        // an exception.
        server.setSessionService(null);
        assertEquals(Optional.empty(), AuthorSkinCapture.capture(player));
        assertEquals(Optional.empty(), AuthorSkinCapture.capture(
            new ServerPlayer(null, server.overworld(), "Alex", UUID.randomUUID())));
    }
}
