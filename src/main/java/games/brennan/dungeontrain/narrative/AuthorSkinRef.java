package games.brennan.dungeontrain.narrative;

/**
 * A note author's skin as captured for their echo to wear: the skin texture
 * URL and whether it uses the slim (Alex) model.
 */
public record AuthorSkinRef(String url, boolean slim) {}
