/*
 * Tests how StreamerBoxOcclusion works out which parts of the streamer box stay visible on screen.
 * It checks rectangle subtraction and clustering, then the occluders it collects from a creative
 * screen's panel, stray slot grids and widgets. It also covers a tooltip, which counts only in the
 * frame where it was drawn, and the effects column. Each test starts with a new player, so effects
 * don't carry over, and with a RenderFrameEvent.Pre, which clears any tooltip recorded earlier.
 */
package games.brennan.dungeontrain.client.live;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.client.live.StreamerBoxOcclusion.Layers;
import games.brennan.dungeontrain.client.live.StreamerBoxOcclusion.Rect;
import games.brennan.ediblebackpacks.client.BackpackEffectPlacement;
import games.brennan.ediblebackpacks.menu.EffectPlacement;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StreamerBoxOcclusionTest {

    @BeforeAll
    static void load() {
        ModLoader.load(Dist.CLIENT);
    }

    @BeforeEach
    void freshPlayerAndFrame() {
        Minecraft.getInstance().player = new LocalPlayer(new ClientLevel(), "Alex", UUID.randomUUID());
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
    }

    private static int area(List<Rect> rects) {
        // Sums width times height, so overlapping parts would be counted twice and push the total
        // above the true visible area.
        return rects.stream().mapToInt(r -> (r.x1() - r.x0()) * (r.y1() - r.y0())).sum();
    }

    @Test
    void visibleCutsOutEveryOccluderAndKeepsAllTheRest() {
        Rect box = new Rect(0, 0, 100, 100);
        List<Rect> occluders = List.of(new Rect(40, 40, 60, 60), new Rect(90, -10, 120, 20), new Rect(30, 50, 50, 70));
        List<Rect> parts = StreamerBoxOcclusion.visible(box, occluders);
        // 10000 less the hole (400), the corner (200) and the part of the third not under the first (300).
        assertEquals(9100, area(parts));
        // Every part lies inside the box, since its union with the box is the box, and overlaps no
        // occluder.
        for (Rect p : parts) {
            assertEquals(box, box.union(p));
            for (Rect o : occluders) assertFalse(p.overlaps(o), p + " under " + o);
        }
        // Touching along an edge does not cut.
        assertEquals(List.of(box), StreamerBoxOcclusion.visible(box, List.of(new Rect(100, 0, 120, 100))));
    }

    @Test
    void clustersMergeUntilNoTwoOverlap() {
        // B lies in the corner of A and C's box without touching either, so it joins only once they
        // have merged; D merely touches that box along an edge.
        Rect a = new Rect(0, 0, 10, 10);
        Rect b = new Rect(11, 0, 14, 5);
        Rect c = new Rect(5, 9, 15, 30);
        Rect d = new Rect(15, 0, 25, 10);
        // The merged A, B and C cluster comes first even though D came second in the input.
        assertEquals(List.of(new Rect(0, 0, 15, 30), d), StreamerBoxOcclusion.clusters(List.of(a, d, b, c)));
    }

    @Test
    void creativeScreenPanelStrayGridsAndWidgets() {
        AbstractContainerMenu menu = new AbstractContainerMenu();
        // This slot lies inside the panel, so it adds no occluder of its own.
        menu.slots.add(new Slot(9, 18));
        // A 2x2 grid of slots at x -60 and -42, left of the panel, which should come out as one
        // padded rectangle.
        for (int i = 0; i < 4; i++) menu.slots.add(new Slot(-60 + i % 2 * 18, i / 2 * 18));
        menu.slots.add(new Slot(250, 0));
        Slot hidden = new Slot(-200, 0);
        hidden.active = false;
        // An inactive slot is skipped even though it lies far outside the panel.
        menu.slots.add(hidden);
        CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(menu);
        screen.init(480, 270);
        AbstractWidget shown = new AbstractWidget(5, 5, 20, 20);
        AbstractWidget gone = new AbstractWidget(50, 5, 20, 20);
        gone.visible = false;
        screen.children().add(shown);
        screen.children().add(gone);

        Layers layers = StreamerBoxOcclusion.occluders(screen);
        // Stray slots are offset by the screen origin (142, 67) and padded, so the grid at x
        // -60..-42 becomes 74..124 across and 59..109 down.
        Rect grid = new Rect(142 - 60 - 8, 67 - 8, 142 - 42 + 17 + 7, 67 + 18 + 17 + 7);
        Rect lone = new Rect(142 + 250 - 8, 67 - 8, 142 + 250 + 17 + 7, 67 + 17 + 7);
        assertEquals(List.of(grid, lone), layers.backpack());
        // In all(), the panel comes first, then the backpack rectangles, then visible widgets
        // only. The hidden widget is missing.
        assertEquals(List.of(new Rect(142, 35, 337, 235), grid, lone, new Rect(5, 5, 25, 25)), layers.all());
        // (100, 80) lies in the padded grid. (200, 100) lies in the panel only, so it is not over
        // a backpack.
        assertTrue(layers.overBackpack(100, 80));
        assertFalse(layers.overBackpack(200, 100));
    }

    /**
     * A tooltip line with a fixed height of 10 and a chosen width.
     */
    private record Line(int width) implements ClientTooltipComponent {
        public int getHeight() {
            return 10;
        }

        public int getWidth(Font font) {
            return width;
        }
    }

    @Test
    void tooltipOccludesOnlyInTheFrameItIsDrawnAndFlipsAtTheEdges() {
        Screen screen = new Screen(Component.literal("plain")) {};
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.Pre(List.of(new Line(80), new Line(40)), new Font(), 420, 260, 480, 270));
        // Flipped left of the cursor (420 + 12 - 24 - 80) and pushed up to 3 pixels inside the bottom (270 - 22 - 3).
        assertEquals(List.of(new Rect(324, 241, 412, 271)), StreamerBoxOcclusion.occluders(screen).all());
        NeoForge.EVENT_BUS.post(new RenderTooltipEvent.Pre(List.of(new Line(30)), new Font(), 100, 100, 480, 270));
        // With room to spare, the box sits right of and above the cursor: 108..146 across and
        // 84..102 down.
        assertEquals(List.of(new Rect(108, 84, 146, 102)), StreamerBoxOcclusion.occluders(screen).all());
        NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
        // A new frame clears the tooltip, so it no longer occludes.
        assertEquals(List.of(), StreamerBoxOcclusion.occluders(screen).all());
    }

    @Test
    void effectColumnBesideThePanelOrWhereTheBackpackModPutsIt() {
        for (int i = 0; i < 7; i++) Minecraft.getInstance().player.addEffect(new MobEffectInstance("e" + i, true));
        // The effect added with false is not counted among the seven in the column.
        Minecraft.getInstance().player.addEffect(new MobEffectInstance("hidden", false));
        var screen = new EffectRenderingInventoryScreen<>(new AbstractContainerMenu(), Component.literal("inv"));
        screen.init(480, 270);
        // Seven effects squeeze to a step of 22: 32 + 22 * 6 = 164 tall, full width with 150 pixels free.
        assertEquals(new Rect(330, 52, 450, 216), StreamerBoxOcclusion.occluders(screen).all().get(1));
        screen.init(300, 270);
        // At width 300 the column shrinks to 32 pixels, from 240 to 272.
        assertEquals(new Rect(240, 52, 272, 216), StreamerBoxOcclusion.occluders(screen).all().get(1));
        screen.init(200, 270);
        // At width 200 there is no room, so only the first occluder remains.
        assertEquals(1, StreamerBoxOcclusion.occluders(screen).all().size());
        ModList.get().setLoaded("ediblebackpacks", true);
        try {
            BackpackEffectPlacement.placement = new EffectPlacement.Placement(10, 20, true);
            // With the backpack mod loaded, its placement at (10, 20) is used instead, with a step
            // of 33: 20 + 32 + 33 * 6 tall.
            assertEquals(new Rect(10, 20, 42, 20 + 32 + 33 * 6), StreamerBoxOcclusion.occluders(screen).all().get(1));
            BackpackEffectPlacement.placement = null;
            assertEquals(1, StreamerBoxOcclusion.occluders(screen).all().size());
        } finally {
            // Reset in finally so that a failing assertion cannot leave the mod marked loaded for
            // other tests.
            ModList.get().setLoaded("ediblebackpacks", false);
        }
    }
}
