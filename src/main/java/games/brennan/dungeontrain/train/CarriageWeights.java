package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.template.TemplateGate;
import games.brennan.dungeontrain.template.WeightPool;

import java.io.IOException;

/** The carriage weight pool: each carriage id's pick weight, gate and stage, persisted ({@link WeightPool}). */
public final class CarriageWeights {

    /**
     * One pool for the game, made at class load, named like the carriages folder.
     */
    private static final WeightPool POOL = new WeightPool("carriages");

    private CarriageWeights() {}

    /** The pool's entries now. */
    public static WeightPool.Snapshot current() {
        return POOL.current();
    }

    /** Sets {@code id}'s weight. */
    public static void set(String id, int weight) throws IOException {
        // An IOException from the pool reaches the caller.
        POOL.update(id, e -> e.withWeight(weight));
    }

    /** Sets {@code id}'s gate. */
    public static void setGate(String id, TemplateGate gate) throws IOException {
        POOL.update(id, e -> e.withGate(gate));
    }

    /** Copies {@code from}'s entry to {@code to}; false when {@code from} has none. */
    public static boolean copy(String from, String to) throws IOException {
        return POOL.copy(from, to);
    }
}
