package games.brennan.dungeontrain.editor;

/** Whether the editor runs in dev mode: on when the {@code dungeontrain.devMode} system property is true. */
public final class EditorDevMode {

    private EditorDevMode() {}

    /** Whether dev mode is on. */
    public static boolean isEnabled() {
        // True only for the value "true" in any case; an unset property or any other value is off.
        return Boolean.getBoolean("dungeontrain.devMode");
    }
}
