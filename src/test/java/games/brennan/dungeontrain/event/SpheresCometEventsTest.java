/*
 * Drives comet events on the first Spheres stretch from end to end. It covers the operator command
 * and its replies, showers that strike a moving train, ambient comets that appear only in the
 * active stretch, and the ways a single comet's step can end. world() builds a fresh server before
 * each test, with three resident carriages of one train in a row along x and the player standing
 * beside them. Time advances through server.tickServer(), or by calling step on one comet
 * directly. Packet checks read only the part of PacketDistributor.SENT_TO_CLIENT added after a
 * size recorded beforehand.
 */
package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.config.SpheresProgressionConfig;
import games.brennan.dungeontrain.net.CometPacket;
import games.brennan.dungeontrain.net.CometShowerPacket;
import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.Shipyards;
import games.brennan.dungeontrain.train.Trains;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3d;
import org.joml.primitives.AABBd;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpheresCometEventsTest {

    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;
    private List<Trains.Carriage> train;
    /** x of the first lap's Spheres stretch, three quarters into the end-sky ramp. */
    private final double stretchX = spheresX();

    /**
     * With sample sizes lead 100, endSkyStart 20, spheresLength 200 and exitVoidBlocks 40, end is
     * 160 and x = 100 + 20 + 0.75 * (160 - 20) = 225. That is three quarters of the way from the
     * start of the end sky to the start of the exit void.
     */
    private static double spheresX() {
        SpheresProgressionConfig.Segments s = SpheresProgressionConfig.segments();
        long end = s.spheresLength() - SpheresProgressionConfig.exitVoidBlocks();
        return s.leadLength() + s.endSkyStart() + 0.75 * (end - s.endSkyStart());
    }

    @BeforeEach
    void world() {
        ModLoader.load(Dist.CLIENT);
        server = new MinecraftServer();
        // Posting a stopping event at the start of each test lets comet state left by an earlier
        // test be dropped; later exact counts, such as liveCount() of 3 or 0, depend on starting
        // from none.
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        level = server.overworld();
        player = new ServerPlayer(server, level, "Alex", UUID.randomUUID());
        server.getPlayerList().getPlayers().add(player);
        player.setPos(stretchX, 65, 8);
        UUID id = UUID.randomUUID();
        for (int i = 0; i < 3; i++) {
            // Carriage i spans x from stretchX - 11i to stretchX - 11i + 10, so carriage 0 starts
            // at the player's x and the other two follow at lower x, one block apart; each
            // supplies the vector (10, 0, 0).
            Shipyards.of(level).add(new ManagedShip(id, i, true,
                new AABBd(stretchX - 11.0 * i, 64, -2, stretchX - 11.0 * i + 10, 70, 3), () -> new Vector3d(10, 0, 0)));
        }
        train = Trains.byTrainId(level).get(id);
    }

    private CommandSourceStack run(CommandSourceStack source, String line) {
        server.getCommands().performPrefixedCommand(source, line);
        return source;
    }

    @Test
    void playerShowerStrikesTheTrainAndTellsTheClient() {
        player.setPermissionLevel(2);
        int sent = PacketDistributor.SENT_TO_CLIENT.size();
        String reply = run(player.createCommandSourceStack(), "/dungeontrain comet shower").replies.get(0).getString();
        assertTrue(reply.endsWith("started, sized for where you stand"), reply);
        // The command has already started a shower for this train, so a second start is refused.
        assertFalse(SpheresCometEvents.startShower(level, train.get(0).ship().trainId(), train, player));
        // Ticks until the first explosion, for at most 600 ticks; the carriages move only because
        // this loop moves them 0.5 block each tick.
        for (int t = 0; t < 600 && level.explosions.isEmpty(); t++) {
            train.forEach(c -> c.ship().moveBy(0.5, 0, 0));
            server.tickServer();
        }

        Vec3 hit = level.explosions.get(0);
        // AABB.contains excludes the max faces, so a strike landing exactly on a roof at maxY
        // would fail; lowering y by 1e-6 and inflating by 0.5 accepts hits on or just beside a
        // carriage.
        assertTrue(train.stream().anyMatch(c -> box(c).inflate(0.5).contains(hit.x, hit.y - 1e-6, hit.z)), "" + hit);
        List<?> out = PacketDistributor.SENT_TO_CLIENT.subList(sent, PacketDistributor.SENT_TO_CLIENT.size());
        // The shower packet must be the first one sent, ahead of comet packets for one comet still
        // in flight and one that landed.
        assertTrue(out.get(0) instanceof CometShowerPacket);
        assertTrue(out.stream().anyMatch(p -> p instanceof CometPacket c && !c.ended()));
        assertTrue(out.stream().anyMatch(p -> p instanceof CometPacket c && c.landed()));
    }

    @Test
    void commandAnswersEachLineAndNeedsAnOperator() {
        CommandSourceStack console = run(server.createCommandSourceStack(), "/dungeontrain comet shower");
        assertEquals("[DungeonTrain] comet shower: needs a player and a loaded train", console.replies.get(0).getString());
        assertTrue(run(player.createCommandSourceStack(), "/dungeontrain comet").replies.get(0).getString()
            .startsWith("Unknown or incomplete command"));
        player.setPermissionLevel(2);
        CommandSourceStack op = player.createCommandSourceStack();
        // All four lines share one source, so replies 0 to 3 answer them in order; no ticks run in
        // between, which is why three comets are still live at the end.
        for (String line : List.of("comet", "comet hit", "comet miss", "comet miss_ahead")) run(op, "/dungeontrain " + line);
        assertTrue(op.replies.get(0).getString().contains("about one every 20 s; 0 in flight"));
        assertEquals("[DungeonTrain] comet aimed at the train: launched", op.replies.get(1).getString());
        assertEquals("[DungeonTrain] comet missing the train: launched", op.replies.get(2).getString());
        assertEquals("[DungeonTrain] comet missing ahead of the train: launched", op.replies.get(3).getString());
        assertEquals(3, SpheresCometEvents.liveCount());
    }

    @Test
    void aCometTaggedEntityNeverJoinsALevel() {
        Entity tagged = new Entity(level, 1, 1);
        tagged.getTags().add(SpheresComet.TAG);
        assertFalse(level.addFreshEntity(tagged));
        assertTrue(level.addFreshEntity(new Entity(level, 1, 1)));
    }

    @Test
    void ambientCometsFlyOnlyInTheActiveStretch() {
        // x = 1000 is treated as outside any Spheres stretch: 4000 ticks there must launch
        // nothing, and the chance there is exactly 0.
        player.setPos(1000, 65, 8);
        train.forEach(c -> c.ship().moveBy(1000 - stretchX, 0, 0));
        for (int t = 0; t < 4000; t++) server.tickServer();
        assertEquals(0, SpheresCometEvents.liveCount());
        assertEquals(0.0, SpheresCometEvents.chanceAt(1000));

        player.setPos(stretchX, 65, 8);
        train.forEach(c -> c.ship().moveBy(stretchX - 1000, 0, 0));
        int sent = PacketDistributor.SENT_TO_CLIENT.size();
        for (int t = 0; t < 8000 && PacketDistributor.SENT_TO_CLIENT.size() == sent; t++) server.tickServer();
        assertTrue(PacketDistributor.SENT_TO_CLIENT.size() > sent);
    }

    @Test
    void launchLeadsTheTrainSoAStrikeMeetsItsCarriage() {
        RandomSource random = RandomSource.create(7);
        SpheresComet comet = SpheresComet.launch(level, train, player.position(), SpheresCometEvents.Aim.HIT, 1, random);
        assertNotNull(comet);
        // The comet flies straight; the carriage it aims at moves 0.5 blocks a tick meanwhile.
        Optional<SpheresComet> live = Optional.of(comet);
        for (int t = 0; live.isPresent() && t < 300; t++) {
            train.forEach(c -> c.ship().moveBy(0.5, 0, 0));
            live = live.get().step(level, train);
        }
        // A single explosion after the loop is the strike that leading the moving carriage should
        // produce.
        assertEquals(1, level.explosions.size());
        assertTrue(SpheresComet.launch(level, List.of(), player.position(), SpheresCometEvents.Aim.HIT, 2, random) == null);
    }

    @Test
    void stepEndsByFallingPastBurningOutOrHittingLoadedTerrain() {
        int sent = PacketDistributor.SENT_TO_CLIENT.size();
        SpheresComet falling = new SpheresComet(1, new Vec3(stretchX + 100, 40, 0), new Vec3(0, -2, 0), 0);
        assertTrue(falling.step(level, train).isEmpty());
        assertEquals(sent, PacketDistributor.SENT_TO_CLIENT.size());

        // One tick short of MAX_AGE_TICKS, a single step burns the comet out; the packet it sends
        // carries the same first value 2, then true, false and six zeros.
        SpheresComet old = new SpheresComet(2, new Vec3(stretchX + 100, 200, 0), new Vec3(1, 0, 0), SpheresComet.MAX_AGE_TICKS - 1);
        assertTrue(old.step(level, train).isEmpty());
        assertEquals(new CometPacket(2, true, false, 0, 0, 0, 0, 0, 0), PacketDistributor.SENT_TO_CLIENT.get(sent));

        // The solid block at y 99 under x stretchX + 100 has its top face at y 100, and a comet at
        // y 101 falling 2 blocks a tick crosses that face in one step.
        BlockPos ground = BlockPos.containing(new Vec3(stretchX + 100, 99, 0));
        level.solidBlocks.add(ground);
        SpheresComet over = new SpheresComet(3, new Vec3(stretchX + 100.5, 101, 0.5), new Vec3(0, -2, 0), 0);
        assertTrue(over.step(level, train).isPresent(), "unloaded terrain is not struck");
        // Once chunk (ground.x >> 4, 0) is loaded, the same step strikes the block and explodes at
        // its top face, y 100.
        level.getChunkSource().loadedChunks.add(ChunkPos.asLong(ground.getX() >> 4, 0));
        assertTrue(over.step(level, train).isEmpty());
        assertEquals(new Vec3(stretchX + 100.5, 100, 0.5), level.explosions.get(0));
    }

    private static AABB box(Trains.Carriage c) {
        var b = c.ship().worldAABB();
        return new AABB(b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ());
    }
}
