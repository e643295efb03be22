// Stand-in for the Discord Presence mod's Discord service: posts each earned advancement to
// Discord (kept here as lines) unless a caller runs the awards with announcements suppressed.
// The host registers it on the game bus, as the other mod's loader would.
package games.brennan.discordpresence.discord;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;

public final class DiscordService {
    /** Advancement announcements posted to Discord, in order. */
    public static final List<String> announced = new ArrayList<>();
    private static int suppressed;

    private DiscordService() {}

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
        if (suppressed == 0 && event.getAdvancement().value().display().isPresent()) {
            announced.add(event.getEntity().getName().getString() + " earned " + event.getAdvancement().id());
        }
    }
}
