package games.brennan.dungeontrain.train;

import java.util.function.LongPredicate;

import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;

/**
 * The decision side of {@link WedgedMobEjector}: whether a mob is wedged under
 * a carriage floor, where beside the carriage it may be moved, whether a player
 * is near enough for it to be crushed, and when crush damage is due.
 *
 * <p>Everything takes plain values in the world coordinates that a ship's world
 * AABB and a mob's position share.</p>
 */
public final class WedgedUnderFloor {

    /** How far below the deck (one block above the hull bottom) a mob's feet must be to count as wedged. */
    static final double BELOW_DECK_BLOCKS = 0.5;

    /** Clearance outside the side past the mob's footprint half-width. */
    static final double SIDE_CLEARANCE = 0.05;

    /** The deepest drop a mob moved beside the carriage may be left above ground. */
    static final int MAX_SAFE_DROP_BLOCKS = 3;

    public enum Route {
        /** A pet with its owner online: send it home. */
        TO_OWNER,
        /** Anything else: move it beside the carriage. */
        BESIDE
    }

    private WedgedUnderFloor() {}

    /** Routes an evicted mob: an owned mob goes to its online owner, everything else is moved beside the carriage. */
    public static Route route(boolean ownedPet, boolean ownerOnline) {
        return ownedPet && ownerOnline ? Route.TO_OWNER : Route.BESIDE;
    }

    /**
     * Whether a mob inside a carriage's footprint has its feet more than
     * {@link #BELOW_DECK_BLOCKS} below the deck while its eyes are still above
     * the hull bottom.
     */
    public static boolean isWedged(double x, double feetY, double z, double eyeY,
                                    double cMinX, double cMinY, double cMinZ, double cMaxX, double cMaxZ) {
        // Strict bounds: a mob exactly on a carriage edge is not in the footprint.
        boolean inFootprint = x > cMinX && x < cMaxX && z > cMinZ && z < cMaxZ;
        double deckY = cMinY + 1.0;
        // Example: with the hull bottom at y=64 the deck is y=65; feet below 64.5 and eyes above
        // 64 count as wedged.
        return inFootprint && feetY < deckY - BELOW_DECK_BLOCKS && eyeY > cMinY;
    }

    /**
     * The two spots beside the carriage a wedged mob is tried at, as
     * {@code {x, z, x, z}}, the side nearer the mob first.
     *
     * <p>A moving train is cleared across its axis of travel. A stationary
     * train is cleared across whichever axis has a side nearest the mob.</p>
     */
    public static double[] sideTargets(double centerX, double centerZ, double halfWidth,
                                        double cMinX, double cMinZ, double cMaxX, double cMaxZ,
                                        double velX, double velZ) {
        boolean acrossZ;
        if (velX != 0.0 || velZ != 0.0) {
            // Travel along X makes the sides the Z walls, so the mob is pushed off across the
            // track; a tie goes to Z.
            acrossZ = Math.abs(velX) >= Math.abs(velZ);
        } else {
            double nearestX = Math.min(centerX - cMinX, cMaxX - centerX);
            double nearestZ = Math.min(centerZ - cMinZ, cMaxZ - centerZ);
            // When still, the axis with the nearer wall wins; a tie picks the Z walls.
            acrossZ = nearestZ <= nearestX;
        }

        // Example: a mob 0.6 wide is placed 0.35 outside the wall, so its box clears the hull by
        // 0.05.
        double out = halfWidth + SIDE_CLEARANCE;
        if (acrossZ) {
            double low = cMinZ - out, high = cMaxZ + out;
            // A mob exactly in the middle tries the low side first.
            boolean lowFirst = centerZ - cMinZ <= cMaxZ - centerZ;
            return lowFirst
                ? new double[]{centerX, low, centerX, high}
                : new double[]{centerX, high, centerX, low};
        } else {
            double low = cMinX - out, high = cMaxX + out;
            boolean lowFirst = centerX - cMinX <= cMaxX - centerX;
            return lowFirst
                ? new double[]{low, centerZ, high, centerZ}
                : new double[]{high, centerZ, low, centerZ};
        }
    }

    /** The age in ticks from which a wedged mob counts as having fallen off the train. */
    static final int MIN_FALLEN_AGE_TICKS = 3;

    /** Whether a wedged mob is old enough to count as having fallen off the train. */
    public static boolean fellOffTrain(int ageTicks) {
        return ageTicks >= MIN_FALLEN_AGE_TICKS;
    }

    /**
     * Whether the player is near the mob: within {@link #ROOMS_NEAR_PLAYER} + 1
     * room lengths along the axis of travel (the footprint's longer axis when
     * the train stands still), within {@link #NEAR_PLAYER_ACROSS_BLOCKS} of the
     * carriage across it, and within {@link #NEAR_PLAYER_VERTICAL_BLOCKS}
     * vertically.
     */
    public static boolean withinRooms(double playerX, double playerY, double playerZ,
                                       double mobX, double mobY, double mobZ,
                                       double cMinX, double cMinZ, double cMaxX, double cMaxZ,
                                       double velX, double velZ, int roomLength) {
        // A standing train uses the footprint's longer axis; a square footprint counts as along X.
        boolean alongX = velX == 0.0 && velZ == 0.0
            ? cMaxX - cMinX >= cMaxZ - cMinZ
            : Math.abs(velX) >= Math.abs(velZ);
        double along = alongX ? Math.abs(playerX - mobX) : Math.abs(playerZ - mobZ);
        double across = alongX ? playerZ : playerX;
        double acrossMin = (alongX ? cMinZ : cMinX) - NEAR_PLAYER_ACROSS_BLOCKS;
        double acrossMax = (alongX ? cMaxZ : cMaxX) + NEAR_PLAYER_ACROSS_BLOCKS;
        // Example: with roomLength 10 a player up to 30 blocks along the axis counts, within 4
        // blocks outside the sides and 12 vertically.
        return along <= (ROOMS_NEAR_PLAYER + 1.0) * roomLength
            && across >= acrossMin && across <= acrossMax
            && Math.abs(playerY - mobY) <= NEAR_PLAYER_VERTICAL_BLOCKS;
    }

    /** Ticks under the floor that add up to half a heart of damage. */
    static final int TICKS_PER_HALF_HEART = 600;

    /** Ticks between two crush hits. */
    static final int CRUSH_INTERVAL_TICKS = 100;

    /** Damage per crush hit, so that {@link #TICKS_PER_HALF_HEART} ticks deal half a heart. */
    static final float CRUSH_DAMAGE = (float) CRUSH_INTERVAL_TICKS / TICKS_PER_HALF_HEART;

    /** Rooms beyond the mob's own within which a player counts as near along the axis of travel. */
    static final int ROOMS_NEAR_PLAYER = 2;

    /** How far across the direction of travel, outside the carriage, a player may stand to count. */
    static final double NEAR_PLAYER_ACROSS_BLOCKS = 4;

    /** How far above or below the mob a player may be and still count. */
    static final double NEAR_PLAYER_VERTICAL_BLOCKS = 12;

    /** Whether damage is due after {@code ticksUnder} ticks under the floor: once every {@link #CRUSH_INTERVAL_TICKS}. */
    public static boolean crushDue(long ticksUnder) {
        // Tick 0 never hits; the first hit lands at tick 100.
        return ticksUnder > 0 && ticksUnder % CRUSH_INTERVAL_TICKS == 0;
    }

    /**
     * Whether every chunk a collision test over the box could touch is already
     * loaded, so the test does not load chunks. Looks one block beyond the box
     * on each side.
     */
    public static boolean collisionChunksLoaded(double minX, double minZ, double maxX, double maxZ,
                                                 LongPredicate loaded) {
        // The tiny epsilon and the extra block on each side cover blocks whose collision shapes
        // can reach into the box from a neighbour; ">> 4" turns a block coordinate into its chunk
        // coordinate, rounding down for negatives too.
        int cMinX = Mth.floor(minX - 1.0E-7) - 1 >> 4;
        int cMaxX = Mth.floor(maxX + 1.0E-7) + 1 >> 4;
        int cMinZ = Mth.floor(minZ - 1.0E-7) - 1 >> 4;
        int cMaxZ = Mth.floor(maxZ + 1.0E-7) + 1 >> 4;
        for (int cx = cMinX; cx <= cMaxX; cx++) {
            for (int cz = cMinZ; cz <= cMaxZ; cz++) {
                // Stops at the first unloaded chunk, so the predicate may not be asked about every
                // chunk.
                if (!loaded.test(ChunkPos.asLong(cx, cz))) return false;
            }
        }
        return true;
    }
}
