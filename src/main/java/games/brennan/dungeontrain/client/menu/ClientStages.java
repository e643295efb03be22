package games.brennan.dungeontrain.client.menu;

import java.util.List;

/** The stages the server last told this client about, in its order. */
public final class ClientStages {

    /** One stage, by id. */
    public record Info(String id) {}

    private static List<Info> all = List.of();

    private ClientStages() {}

    public static List<Info> all() {
        return all;
    }

    /** Replaces the list with the one the server synced. */
    public static void set(List<Info> stages) {
        // Copied into an unmodifiable list, so callers of all() can't change it and later edits to
        // the synced list don't show. A null stage throws.
        all = List.copyOf(stages);
    }
}
