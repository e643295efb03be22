package games.brennan.dungeontrain.ship;

import games.brennan.dungeontrain.train.Trains;

import java.util.UUID;

import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;

/**
 * One carriage's physics body: its world box, whether it is resident (a solid carriage in the
 * world rather than one still being assembled or torn down), the train it belongs to, its place
 * in that train, and the provider of its target velocity.
 */
public final class ManagedShip {

    private final UUID trainId;
    private final int carriageIndex;
    private final boolean resident;
    private final Trains.VelocityProvider provider;
    private final AABBd worldAABB;

    /** A carriage body of train {@code trainId} at {@code carriageIndex}, its box copied. */
    public ManagedShip(UUID trainId, int carriageIndex, boolean resident, AABBdc worldAABB,
                       Trains.VelocityProvider provider) {
        this.trainId = trainId;
        this.carriageIndex = carriageIndex;
        this.resident = resident;
        this.provider = provider;
        // The box is copied, so later changes to the caller's box don't move this ship, and moveBy
        // leaves the caller's box alone.
        this.worldAABB = new AABBd(worldAABB);
    }

    /** The train this carriage belongs to. */
    public UUID trainId() {
        return trainId;
    }

    /** Place in the train, 0 at the lead. */
    public int carriageIndex() {
        return carriageIndex;
    }

    /** Whether the carriage stands solid in the world. */
    public boolean isResident() {
        return resident;
    }

    /** What drives this carriage's target velocity. */
    public Trains.VelocityProvider provider() {
        return provider;
    }

    /** A live view of the box; {@link #moveBy} changes it in place as the physics step does. */
    public AABBdc worldAABB() {
        // This is the same object that moveBy mutates. A caller that keeps it sees every later
        // step, and one that needs a fixed box must copy it.
        return worldAABB;
    }

    /** Moves the box by one physics step. */
    public void moveBy(double dx, double dy, double dz) {
        // Shifts min and max alike, so the box's size never changes.
        worldAABB.translate(dx, dy, dz);
    }
}
