package games.brennan.dungeontrain.train;

/** A carriage's size in blocks: length along the track (x), height (y), width (z). */
public record CarriageDims(int length, int height, int width) {}
