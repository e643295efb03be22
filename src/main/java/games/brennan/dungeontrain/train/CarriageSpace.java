package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.Shipyards;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;

import org.joml.primitives.AABBdc;

/** The space the level's carriages take up. */
public final class CarriageSpace {

    private CarriageSpace() {}

    /** Whether {@code box} overlaps the world box of any resident carriage; touching faces do not count. */
    public static boolean overlapsAnyCarriage(ServerLevel level, AABB box) {
        // Every ship is scanned on each call.
        for (ManagedShip ship : Shipyards.of(level).findAll()) {
            // Ships that are not resident are skipped, so they never block.
            if (!ship.isResident()) continue;
            AABBdc c = ship.worldAABB();
            // The JOML box is copied into a vanilla AABB, whose intersects test is strict, so
            // shared faces do not count.
            if (box.intersects(new AABB(c.minX(), c.minY(), c.minZ(), c.maxX(), c.maxY(), c.maxZ()))) return true;
        }
        return false;
    }
}
