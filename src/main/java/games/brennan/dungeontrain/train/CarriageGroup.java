package games.brennan.dungeontrain.train;

/** A group of carriages edited and placed together, addressed by its id. */
public record CarriageGroup(String id) {}
