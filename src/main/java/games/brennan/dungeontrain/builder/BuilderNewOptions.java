package games.brennan.dungeontrain.builder;

import java.util.Collection;

/** Naming rules for a build created here as a new one. */
public final class BuilderNewOptions {

    private BuilderNewOptions() {}

    /**
     * {@code base} when no build here has that name, else the first of {@code base_2},
     * {@code base_3}, ... that is free.
     */
    public static String firstFreeName(String base, Collection<String> taken) {
        if (!taken.contains(base)) return base;
        // Numbering starts at 2; for example, with house and house_2 taken, the result is house_3.
        int n = 2;
        while (taken.contains(base + "_" + n)) n++;
        return base + "_" + n;
    }
}
