package games.brennan.dungeontrain.client.menu.editorscreen;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The client's index of builds here that came from the creator relay, by relay id; each install adds one. */
public final class EditorRosterClient {

    /**
     * Installing the same relay id again overwrites where it landed before.
     */
    private static final Map<Integer, EditorCreatorBuilds.Landed> INDEX = new HashMap<>();

    private EditorRosterClient() {}

    /** Relay id to where that build landed. */
    public static Map<Integer, EditorCreatorBuilds.Landed> index() {
        // A read-only view, not a copy: later puts show through it.
        return Collections.unmodifiableMap(INDEX);
    }

    static void put(int relayId, EditorCreatorBuilds.Landed landed) {
        INDEX.put(relayId, landed);
    }
}
