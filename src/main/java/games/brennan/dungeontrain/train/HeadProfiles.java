package games.brennan.dungeontrain.train;

import com.google.gson.JsonObject;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Optional;
import java.util.regex.Pattern;

import net.minecraft.world.item.component.ResolvableProfile;

/**
 * Player-head profiles: which names and skin URLs a head may carry, and a
 * profile crafted from a skin URL so the head shows that skin without a lookup.
 */
public final class HeadProfiles {

    /** The game's account-name rule: 3 to 16 letters, digits or underscores. */
    private static final Pattern PLAYER_NAME = Pattern.compile("[A-Za-z0-9_]{3,16}");

    /** The host the game loads skin textures from; a head shows no skin from anywhere else. */
    private static final String TEXTURE_HOST = "textures.minecraft.net";

    private HeadProfiles() {}

    /** Whether {@code name} is a valid player name: 3 to 16 letters, digits or underscores. */
    public static boolean isPlayerName(String name) {
        // matches() needs the whole string to fit, so a 17-character name fails even though its
        // first 16 characters are valid.
        return name != null && PLAYER_NAME.matcher(name).matches();
    }

    /** Whether {@code url} is an http(s) URL on the game's skin texture host. */
    public static boolean isTextureUrl(String url) {
        if (url == null) return false;
        try {
            // Only parsing happens here; no request is made.
            URI uri = new URI(url);
            // The host must equal the texture host exactly, so a subdomain or an upper-case host
            // fails. A relative URI has a null scheme and host and fails both checks.
            return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && TEXTURE_HOST.equals(uri.getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * A head profile named {@code name} whose {@code textures} property carries
     * the skin {@code url} (slim model when {@code slim}) in the game's own
     * Base64 JSON texture format; empty when the URL is not a texture URL or the
     * name is not a player name.
     */
    public static Optional<ResolvableProfile> of(String url, boolean slim, String name) {
        // Both checks run before any payload is built, so bad input never yields a profile.
        if (!isTextureUrl(url) || !isPlayerName(name)) return Optional.empty();
        JsonObject skin = new JsonObject();
        skin.addProperty("url", url);
        // The wide model is the default, so only the slim one is written.
        if (slim) {
            JsonObject metadata = new JsonObject();
            metadata.addProperty("model", "slim");
            skin.add("metadata", metadata);
        }
        JsonObject textures = new JsonObject();
        textures.add("SKIN", skin);
        JsonObject payload = new JsonObject();
        payload.addProperty("profileName", name);
        payload.add("textures", textures);
        // The payload is the JSON {"profileName":…,"textures":{"SKIN":{"url":…}}}, plus metadata
        // when slim, as UTF-8 Base64 with the standard alphabet.
        String value = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        PropertyMap properties = new PropertyMap();
        properties.put("textures", new Property("textures", value));
        // No UUID is set. The name and the unsigned textures property are all the profile carries.
        return Optional.of(new ResolvableProfile(Optional.of(name), Optional.empty(), properties));
    }
}
