// The options tab and streamer box part of the host example: prints each options tab's rows with
// their icons, then the streamer box's panes as the configured choice and clicks change them, then
// what of the box stays visible over an inventory and a creative screen. The mod's helpers here are
// package-private (the box renderer that calls them is not part of this code), so they are reached
// by reflection.
package host;

import games.brennan.dungeontrain.client.ClientOptionsTab;
import games.brennan.dungeontrain.client.SettingsRowList;
import games.brennan.dungeontrain.client.live.HeadViewerPanes;
import games.brennan.dungeontrain.config.LiveFeedClientConfig;
import games.brennan.ediblebackpacks.client.BackpackEffectPlacement;
import games.brennan.ediblebackpacks.menu.EffectPlacement;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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

final class StreamerBoxRun {
    private static final String LIVE = "games.brennan.dungeontrain.client.live.";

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

    static void run(HostExample host) {
        Class<?> icons = cls("games.brennan.dungeontrain.client.ClientOptionsIcons");
        for (ClientOptionsTab tab : ClientOptionsTab.values()) {
            ClientOptionsTab.select(tab);
            StringBuilder line = new StringBuilder("options tab " + ClientOptionsTab.active().titleKey() + ":");
            for (ClientOptionsTab.Row row : ClientOptionsTab.rowsFor(ClientOptionsTab.active(), false, true, true)) {
                line.append(ClientOptionsTab.startsGroup(row) ? " |" : "").append(' ').append(row).append('=');
                try {
                    SettingsRowList.Icon icon = (SettingsRowList.Icon) call(icons, null, "of", row);
                    line.append(icon.item() != null ? icon.item() : icon.sprite() + "@" + icon.size());
                } catch (IllegalArgumentException e) {
                    line.append("(refused: expanded)");
                }
            }
            System.out.println(line);
        }

        Class<?> panes = cls(LIVE + "StreamerBoxPanes");
        LiveFeedClientConfig.StreamerBoxStreams option = LiveFeedClientConfig.STREAMER_BOX_STREAMS.get();
        float ratio = 16f / 9f;
        List<?> shown = (List<?>) call(panes, null, "current", 480, 270, 160, true, false, 1000L, option, ratio, ratio);
        System.out.println("streamer box, configured " + option + ": " + shown);
        var second = ((HeadViewerPanes.Pane) shown.get(1)).box();
        System.out.println("click on the second pane applied: "
                + call(panes, null, "apply", shown, second.x() + 5.0, second.y() + 5.0, 1000L, option));
        System.out.println("  now: " + call(panes, null, "current", 480, 270, 160, true, false, 1000L, option, ratio, ratio));
        System.out.println("  on a new stream: " + call(panes, null, "choice", 2000L, option));
        call(panes, null, "current", 480, 270, 160, false, false, 1000L, option, ratio, ratio);
        System.out.println("  after the other stream went down and came back: " + call(panes, null, "choice", 1000L, option));

        host.client.player.addEffect(new MobEffectInstance("speed", true));
        host.client.player.addEffect(new MobEffectInstance("haste", true));
        AbstractContainerMenu menu = new AbstractContainerMenu();
        for (int i = 0; i < 36; i++) menu.slots.add(new Slot(8 + i % 9 * 18, 84 + i / 9 * 18));
        for (int i = 0; i < 9; i++) menu.slots.add(new Slot(-70 + i % 3 * 18, 10 + i / 3 * 18));
        var inventory = new EffectRenderingInventoryScreen<>(menu, Component.literal("Inventory"));
        inventory.init(480, 270);
        inventory.children().add(new AbstractWidget(inventory.leftPos + 104, inventory.topPos + 61, 20, 18));
        host.client.setScreen(inventory);
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.Pre(List.of(new Line("Diamond Sword"), new Line("+7 Attack")),
                new Font(), 400, 200, 480, 270));
        cut(host.client.screen, shown);

        var creative = new CreativeModeInventoryScreen(new AbstractContainerMenu());
        creative.init(480, 270);
        ModList.get().setLoaded("ediblebackpacks", true);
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
    private static void cut(Screen screen, List<?> shown) {
        Class<?> occ = cls(LIVE + "StreamerBoxOcclusion");
        Object layers = call(occ, null, "occluders", screen);
        Object all = call(layers.getClass(), layers, "all");
        System.out.println(screen.getTitle().getString() + " screen occluders: " + all);
        for (Object p : shown) {
            Object r = call(cls(LIVE + "StreamerBoxOcclusion$Rect"), null, "of", ((HeadViewerPanes.Pane) p).box(), 0);
            System.out.println("  pane " + r + " visible as " + call(occ, null, "visible", r, all));
        }
    }

    private static Class<?> cls(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls {@code c}'s method {@code name} on {@code target} (null for a static one). */
    private static Object call(Class<?> c, Object target, String name, Object... args) {
        try {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
                m.setAccessible(true);
                return m.invoke(target, args);
            }
            throw new NoSuchMethodException(c.getName() + "." + name);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException re ? re : new IllegalStateException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
