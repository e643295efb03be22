package games.brennan.dungeontrain.train;

/** A carriage's size in blocks: length along the track, height, and width across it. */
public record CarriageDims(int length, int height, int width) {}
