/*
 * Places carriages, ground, loaded chunks, players and mobs beneath a train's hull, then checks
 * where each wedged mob ends up. Time advances either through a full server tick or through
 * ejectTick, which calls WedgedMobEjector.eject right after level.tick(). ground() lays solid
 * blocks at y 62 on the given z rows, and mob() sets the age as tickCount before adding the
 * entity.
 */
package games.brennan.dungeontrain.train;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.Shipyards;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

import org.joml.Vector3d;
import org.joml.primitives.AABBd;
import org.junit.jupiter.api.Test;

class WedgedMobEjectorTest {

    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.overworld();
    private final UUID train = UUID.randomUUID();

    /** A carriage 9 long along x from {@code x}, hull bottom at y=64, z from {@code z} to z+7. */
    private void carriage(int index, double x, double z) {
        Shipyards.of(level).add(new ManagedShip(train, index, true, new AABBd(x, 64, z, x + 9, 71, z + 7),
            () -> new Vector3d(8, 0, 0)));
    }

    private void ground(int x0, int x1, int... zs) {
        for (int x = x0; x <= x1; x++) for (int z : zs) level.solidBlocks.add(new BlockPos(x, 62, z));
    }

    private void load(int cx, int cz) {
        level.getChunkSource().loadedChunks.add(ChunkPos.asLong(cx, cz));
    }

    private <T extends Entity> T mob(T mob, double x, double y, double z, int age) {
        mob.setPos(x, y, z);
        mob.tickCount = age;
        level.addFreshEntity(mob);
        return mob;
    }

    private ServerPlayer player(double x, double y, double z) {
        ServerPlayer p = new ServerPlayer(server, level, "Alex", UUID.randomUUID());
        p.setPos(x, y, z);
        server.getPlayerList().getPlayers().add(p);
        return p;
    }

    private void ejectTick() {
        level.tick();
        WedgedMobEjector.eject(level, Trains.byTrainId(level).get(train));
    }

    @Test
    void serverTickHookSendsEachWedgedMobItsWay() {
        ModLoader.load(Dist.CLIENT);
        carriage(0, 0, 0);
        carriage(1, 9, 0);
        // Ground lies only beside the first carriage, on z rows -1 and 7 just outside its sides;
        // nothing lies beside the second carriage, which spans x 9 to 18.
        ground(0, 8, -1, 7);
        load(0, -1);
        load(0, 0);
        load(1, -1);
        load(1, 0);
        ServerPlayer owner = player(5, 65, 3.5);
        LivingEntity fallen = mob(new LivingEntity(level, 0.6F, 1.95F), 2, 63, 3.5, 100);
        LivingEntity spawned = mob(new LivingEntity(level, 0.6F, 1.95F), 4, 63, 3.5, 0);
        TamableAnimal pet = mob(new TamableAnimal(level, 0.6F, 0.85F), 6, 63.5, 3.5, 100);
        pet.setOwnerUUID(owner.getUUID());
        TamableAnimal stray = mob(new TamableAnimal(level, 0.6F, 0.85F), 12, 63.5, 3.5, 0);
        stray.setOwnerUUID(UUID.randomUUID());
        LivingEntity doomed = mob(new LivingEntity(level, 0.6F, 1.95F), 15, 63, 3.5, 0);

        for (int i = 0; i < 99; i++) server.tickServer();
        // With the owner aboard nearby, the older mob stays where it is; its health drops by 1/6
        // only on the next server tick, checked below.
        assertEquals(20.0F, fallen.getHealth());
        assertEquals(new Vec3(2, 63, 3.5), fallen.position());
        assertEquals(4, spawned.getX());
        // The younger mob goes out past the z 0 wall: 0 minus the 0.3 half width minus 0.05 gives
        // -0.35.
        assertEquals(-0.35, spawned.getZ(), 1e-6);
        assertEquals(owner.position(), pet.position());
        // Beside the second carriage there is no ground: the pet of an owner who is not present is
        // left in place, while the untamed mob there is removed.
        assertEquals(new Vec3(12, 63.5, 3.5), stray.position());
        assertFalse(stray.isRemoved());
        assertTrue(doomed.isRemoved());
        server.tickServer();
        assertEquals(20.0F - 1.0F / 6, fallen.getHealth(), 1e-5);
    }

    @Test
    void waitsForAnUnloadedSideChunkThenDiscards() {
        carriage(0, 0, 0);
        load(0, 0);
        LivingEntity mob = mob(new LivingEntity(level, 0.6F, 1.95F), 4, 63, 3.5, 0);
        // While chunk (0, -1), on the z 0 side, is unloaded, the mob is left alone; once it loads
        // with no ground beside it, the mob is discarded.
        ejectTick();
        assertFalse(mob.isRemoved());
        load(0, -1);
        ejectTick();
        assertTrue(mob.isRemoved());
    }

    @Test
    void fallenMobIsMovedOutWhenNoPlayerIsNearAndPassengersStay() {
        carriage(0, 0, 0);
        ground(0, 8, -1, 7);
        load(0, -1);
        load(0, 0);
        // The only player is 96 blocks away along x, so even the mob aged 100 is moved out, while
        // its rider keeps its z.
        player(100, 65, 3.5);
        LivingEntity alone = mob(new LivingEntity(level, 0.6F, 1.95F), 2, 63, 3.5, 100);
        LivingEntity rider = mob(new LivingEntity(level, 0.6F, 1.95F), 6, 63, 3.5, 0);
        rider.startRiding(alone);
        ejectTick();
        assertEquals(-0.35, alone.getZ(), 1e-6);
        assertEquals(3.5, rider.getZ());
    }

    @Test
    void neverPlacesAMobInsideAnotherCarriage() {
        carriage(0, 0, 0);
        carriage(1, 0, 7.5);
        ground(0, 8, -1, 7);
        load(0, -1);
        load(0, 0);
        // At z 6 the nearer wall is z 7, but a mob 0.6 wide at 7.35 spans 7.05 to 7.65 and would
        // overlap the carriage starting at z 7.5, so the far side at -0.35 is used.
        LivingEntity mob = mob(new LivingEntity(level, 0.6F, 1.95F), 4, 63, 6, 0);
        ejectTick();
        assertEquals(-0.35, mob.getZ(), 1e-6);
    }
}
