package games.brennan.dungeontrain.train;

/** What fills a carriage, addressed by its id. */
public record CarriageContents(String id) {

    /** The contents for a user-made id; the code names no built-in contents, so every one is this. */
    public static CarriageContents custom(String id) {
        // Equal ids give equal contents, as for any record.
        return new CarriageContents(id);
    }
}
