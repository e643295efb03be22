// The streamer box part of the host example: the box's panes as the configured choice and clicks
// change them, then what of the box stays visible over an inventory and a creative screen. The
// panes and occlusion helpers are package-level (the box renderer that calls them is not part of
// this code), so this part sits in their package.
package games.brennan.dungeontrain.client.live;

import games.brennan.dungeontrain.config.LiveFeedClientConfig;
import games.brennan.ediblebackpacks.client.BackpackEffectPlacement;
import games.brennan.ediblebackpacks.menu.EffectPlacement;
import host.HostExample;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class StreamerBoxRun {
    /** One tooltip line, 6 pixels a character and 10 high. */
    private record Line(String text) implements ClientTooltipComponent {
        public int getHeight() {
            return 10;
        }

        public int getWidth(Font font) {
            return text.length() * 6;
        }
    }

    private StreamerBoxRun() {}

    public static void run(HostExample host) {
        LiveFeedClientConfig.StreamerBoxStreams option = LiveFeedClientConfig.STREAMER_BOX_STREAMS.get();
        // Both panes are given the same 16:9 ratio, so only the option and the clicks change the
        // layout.
        float ratio = 16f / 9f;
        List<HeadViewerPanes.Pane> shown = StreamerBoxPanes.current(480, 270, 160, true, false, 1000L, option, ratio, ratio);
        System.out.println("streamer box, configured " + option + ": " + shown);
        // Needs at least two panes from current; with fewer, get(1) throws
        // IndexOutOfBoundsException.
        var second = shown.get(1).box();
        System.out.println("click on the second pane applied: "
                + StreamerBoxPanes.apply(shown, second.x() + 5.0, second.y() + 5.0, 1000L, option));
        System.out.println("  now: " + StreamerBoxPanes.current(480, 270, 160, true, false, 1000L, option, ratio, ratio));
        // Asked with 2000L in place of the 1000L used above; the printed text calls this a new
        // stream.
        System.out.println("  on a new stream: " + StreamerBoxPanes.choice(2000L, option));
        // The returned panes are discarded. The call runs only for its effect on the choice read
        // on the next line, with the fourth argument now false.
        StreamerBoxPanes.current(480, 270, 160, false, false, 1000L, option, ratio, ratio);
        System.out.println("  after the other stream went down and came back: " + StreamerBoxPanes.choice(1000L, option));

        host.client.player.addEffect(new MobEffectInstance("speed", true));
        host.client.player.addEffect(new MobEffectInstance("haste", true));
        AbstractContainerMenu menu = new AbstractContainerMenu();
        // 36 slots in a 9 by 4 grid, 18 pixels apart from (8, 84); the last one sits at (8 + 8*18,
        // 84 + 3*18) = (152, 138).
        for (int i = 0; i < 36; i++) menu.slots.add(new Slot(8 + i % 9 * 18, 84 + i / 9 * 18));
        // Nine more slots in a 3 by 3 grid at x -70..-34, y 10..46. They sit left of the
        // container's origin, so the occluders must reach past its left edge.
        for (int i = 0; i < 9; i++) menu.slots.add(new Slot(-70 + i % 3 * 18, 10 + i / 3 * 18));
        var inventory = new EffectRenderingInventoryScreen<>(menu, Component.literal("Inventory"));
        inventory.init(480, 270);
        // An extra 20 by 18 widget inside the screen at (leftPos + 104, topPos + 61), so a child
        // widget also counts as an occluder.
        inventory.children().add(new AbstractWidget(inventory.leftPos + 104, inventory.topPos + 61, 20, 18));
        host.client.setScreen(inventory);
        // The frame starts before the tooltip and the cut because cut prints only this frame's
        // occluders.
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        // A two-line tooltip at (400, 200). Its box is 13*6 = 78 pixels wide (the longer line) and
        // 2*10 = 20 high.
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.Pre(List.of(new Line("Diamond Sword"), new Line("+7 Attack")),
                new Font(), 400, 200, 480, 270));
        cut(host.client.screen, shown);

        var creative = new CreativeModeInventoryScreen(new AbstractContainerMenu());
        creative.init(480, 270);
        // The effect placement is consulted only with this mod id reported as loaded; both are
        // undone at the end of run.
        ModList.get().setLoaded("ediblebackpacks", true);
        // The effects column starts 34 pixels left of the creative screen.
        BackpackEffectPlacement.placement = new EffectPlacement.Placement(creative.leftPos - 34, creative.topPos, true);
        host.client.setScreen(creative);
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        cut(host.client.screen, shown);
        // Leave the client as it was for the parts that run after this one.
        ModList.get().setLoaded("ediblebackpacks", false);
        BackpackEffectPlacement.placement = null;
        host.client.player.getActiveEffects().clear();
        host.client.setScreen(null);
    }

    /** Prints the screen's occluders (this frame's) and what of each pane stays visible. */
    private static void cut(Screen screen, List<HeadViewerPanes.Pane> shown) {
        // Occluders are taken from the screen that is current now, so each call follows its own
        // frame event.
        List<StreamerBoxOcclusion.Rect> all = StreamerBoxOcclusion.occluders(screen).all();
        System.out.println(screen.getTitle().getString() + " screen occluders: " + all);
        for (HeadViewerPanes.Pane p : shown) {
            StreamerBoxOcclusion.Rect r = StreamerBoxOcclusion.Rect.of(p.box(), 0);
            System.out.println("  pane " + r + " visible as " + StreamerBoxOcclusion.visible(r, all));
        }
    }
}
