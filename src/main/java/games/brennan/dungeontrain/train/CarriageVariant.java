package games.brennan.dungeontrain.train;

/** A carriage shell variant, addressed by its id. */
public record CarriageVariant(String id) {

    /** The variant for a user-made id; the code names no built-in variants, so every one is this. */
    public static CarriageVariant custom(String id) {
        // Equal ids give equal variants, as for any record.
        return new CarriageVariant(id);
    }
}
