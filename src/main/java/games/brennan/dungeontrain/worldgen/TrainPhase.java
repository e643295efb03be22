package games.brennan.dungeontrain.worldgen;

import java.util.Locale;

/** The stretches of a lap (see {@link WorldGenCycle}) that a template can be gated to. */
public enum TrainPhase {
    LEAD_IN,
    SPHERES;

    /** The phase's name in commands: the constant in lower case. */
    public String token() {
        // Commands use this token, so renaming a constant changes the command word.
        return name().toLowerCase(Locale.ROOT);
    }
}
