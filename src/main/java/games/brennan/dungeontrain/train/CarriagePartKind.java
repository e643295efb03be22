package games.brennan.dungeontrain.train;

/** Which part of a carriage a part template fills. */
public enum CarriagePartKind {
    FLOOR,
    ROOF
}
