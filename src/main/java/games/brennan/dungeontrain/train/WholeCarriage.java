package games.brennan.dungeontrain.train;

/** A carriage authored whole (rather than as shell plus contents), addressed by its id. */
public record WholeCarriage(String id) {}
