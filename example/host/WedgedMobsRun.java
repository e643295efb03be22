// The host example's wedged-mobs part: places a three-carriage train with mobs under its floor,
// ticks the server (the mod's tick hook runs the ejector) and prints where each mob ended up. Not
// mod code.
package host;

import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.Shipyards;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.ChunkPos;
import org.joml.Vector3d;
import org.joml.primitives.AABBd;

final class WedgedMobsRun {
    private WedgedMobsRun() {}

    static void run(HostExample host) {
        ServerLevel level = host.server.overworld();
        // Carriages 9 long along x, hull bottom at y=64, z 0..7; ground (y=62) beside the first only.
        UUID train = UUID.randomUUID();
        for (int i = 0; i < 3; i++) {
            // Each carriage spans x 9i to 9i+9, so carriage 2 covers x 18 to 27.
            Shipyards.of(level).add(new ManagedShip(train, i, true, new AABBd(9 * i, 64, 0, 9 * i + 9, 71, 7),
                () -> new Vector3d(8, 0, 0)));
        }
        for (int x = 0; x < 9; x++) {
            for (int z : new int[]{-2, -1, 7, 8}) level.solidBlocks.add(new BlockPos(x, 62, z));
        }
        // Chunk (1,-1), beside the last carriage, is not loaded yet.
        for (long c : new long[]{ChunkPos.asLong(0, -1), ChunkPos.asLong(0, 0), ChunkPos.asLong(1, 0)}) {
            level.getChunkSource().loadedChunks.add(c);
        }
        host.moveTo(5, 65, 3.5);

        // The two zombies differ only in their tick age, 100 against 0.
        LivingEntity fallen = mob(level, new LivingEntity(level, 0.6F, 1.95F), "zombie", 2, 63, 100);
        LivingEntity spawned = mob(level, new LivingEntity(level, 0.6F, 1.95F), "zombie", 4, 63, 0);
        // Each wolf stands at 63.5, half a block below the hull bottom at y = 64.
        TamableAnimal pet = mob(level, new TamableAnimal(level, 0.6F, 0.85F), "wolf", 6, 63.5, 0);
        pet.setOwnerUUID(host.player.getUUID());
        TamableAnimal stray = mob(level, new TamableAnimal(level, 0.6F, 0.85F), "wolf", 13, 63.5, 0);
        stray.setOwnerUUID(UUID.randomUUID());
        LivingEntity last = mob(level, new LivingEntity(level, 0.6F, 1.95F), "husk", 22, 63, 0);

        // After one tick, the husk at x = 22 still has its neighbouring chunk (1,-1) unloaded.
        host.tick(1);
        System.out.println("wedged mobs: husk under the last carriage still there (chunk beside it not loaded): "
            + !last.isRemoved());
        level.getChunkSource().loadedChunks.add(ChunkPos.asLong(1, -1));
        // With the first tick, this makes 200 ticks in all.
        host.tick(199);
        System.out.println("wedged mobs: crushed zombie health " + fallen.getHealth() + " after 200 ticks");
        System.out.println("wedged mobs: spawned zombie at " + spawned.position() + ", wolf at its owner "
            + pet.position() + ", stray wolf left at " + stray.position() + ", husk discarded " + last.isRemoved());
    }

    /** A mob of {@code type}, {@code age} ticks old, wedged under the floor at (x, y, 3.5). */
    private static <T extends Entity> T mob(ServerLevel level, T mob, String type, double x, double y, int age) {
        // The type and age are set before the mob is added, so the first tick already sees them.
        mob.type = EntityType.of(type);
        mob.tickCount = age;
        // z = 3.5 is the middle of the hull's z span, 0 to 7.
        mob.setPos(x, y, 3.5);
        level.addFreshEntity(mob);
        return mob;
    }
}
