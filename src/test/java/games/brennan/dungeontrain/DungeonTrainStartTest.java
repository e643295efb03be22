/*
 * Checks in one test that loading on the client side yields this mod under its id, lists the
 * client comet handler as a subscriber and registers both comet packets as client-bound payloads.
 */
package games.brennan.dungeontrain;

import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.client.ClientComets;
import games.brennan.dungeontrain.net.CometPacket;
import games.brennan.dungeontrain.net.CometShowerPacket;

import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class DungeonTrainStartTest {

    @Test
    void loaderConstructsTheModRegistersItsSubscribersAndPayloads() {
        assertTrue(ModLoader.load(Dist.CLIENT).containsKey(DungeonTrain.MOD_ID));
        assertTrue(ModLoader.subscribers().contains(ClientComets.class));
        // containsAll only needs both comet ids present, so other client-bound payloads do not
        // fail the test.
        assertTrue(PacketDistributor.clientBound().containsAll(
            List.of(CometPacket.TYPE.id(), CometShowerPacket.TYPE.id())));
    }
}
