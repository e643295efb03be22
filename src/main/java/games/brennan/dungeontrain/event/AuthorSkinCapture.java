package games.brennan.dungeontrain.event;

import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.narrative.AuthorSkinRef;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;

/**
 * Best-effort capture of a player's current skin URL, for their echo to wear.
 *
 * <p>Reads the skin texture from the server's session service. A missing skin
 * or a {@link RuntimeException} yields empty.</p>
 */
public final class AuthorSkinCapture {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** The authlib model key value for the slim (Alex) model. */
    private static final String SLIM_MODEL = "slim";

    private AuthorSkinCapture() {}

    /**
     * The player's current skin reference (custom URL + variant), or empty if it
     * cannot be determined. Never throws.
     */
    public static Optional<AuthorSkinRef> capture(ServerPlayer player) {
        // Any RuntimeException from the server, session service or profile lookup, including a
        // missing server, is turned into empty instead of failing the caller.
        try {
            MinecraftProfileTexture skin = player.getServer().getSessionService()
                .getTextures(player.getGameProfile()).skin();
            if (skin == null) {
                return Optional.empty();
            }
            String url = skin.getUrl();
            // A blank URL is treated like a missing skin, so no echo gets a reference it cannot
            // load.
            if (url == null || url.isBlank()) {
                return Optional.empty();
            }
            // Any model value other than exactly "slim", including none, falls back to the wide
            // model.
            boolean slim = SLIM_MODEL.equals(skin.getMetadata("model"));
            return Optional.of(new AuthorSkinRef(url, slim));
        } catch (RuntimeException e) {
            LOGGER.warn("[DungeonTrain] Note: could not capture {}'s skin for their echo: {}",
                player.getGameProfile().getName(), e.toString());
            return Optional.empty();
        }
    }
}
