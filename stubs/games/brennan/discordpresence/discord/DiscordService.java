// Stand-in for the Discord Presence mod's Discord service: keeps each earned advancement it would
// post unless suppressed. The host registers it on the game bus.
package games.brennan.discordpresence.discord;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

public final class DiscordService {
    public static final List<String> announced = new ArrayList<>();
    private static int suppressed;

    public static void runWithAdvancementAnnounceSuppressed(Runnable awards) {
        suppressed++;
        try {
            awards.run();
        } finally {
            suppressed--;
        }
    }

    @SubscribeEvent
    static void onEarned(AdvancementEvent.AdvancementEarnEvent event) {
        if (suppressed == 0) announced.add(event.getAdvancement().id().toString());
    }
}
