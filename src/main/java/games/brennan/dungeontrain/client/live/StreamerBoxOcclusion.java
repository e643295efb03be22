package games.brennan.dungeontrain.client.live;

import games.brennan.ediblebackpacks.client.BackpackEffectPlacement;
import games.brennan.ediblebackpacks.menu.EffectPlacement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.ClientHooks;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

/**
 * Works out which parts of the screen cover the streamer box.
 *
 * <p>The occluders are the open container's panel, the backpack slot grids outside it, the potion effect column,
 * visible widgets and this frame's tooltip. {@link #visible} cuts a rectangle against them.
 */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class StreamerBoxOcclusion {

    // Padding added around each slot that lies outside the main panel.
    static final int PANEL_PAD = 7;
    // Height of the creative tab row above and below the creative panel.
    static final int CREATIVE_TABS = 32;
    // Padding around a tooltip's text.
    static final int TOOLTIP_PAD = 4;

    /**
     * Counts frames so the tooltip rectangle is only used in the frame it was captured;
     * onFrameStart bumps it before each frame renders.
     */
    private static long frame;

    /** An occluding rectangle, half-open on its right and bottom edges. */
    record Rect(int x0, int y0, int x1, int y1) {

        static Rect of(LiveHeadViewer.Box b, int border) {
            // Grows the box by border on every side, so a 100x50 box at (10,10) with border 2
            // gives (8,8)-(112,62).
            return new Rect(b.x() - border, b.y() - border, b.x() + b.w() + border, b.y() + b.h() + border);
        }

        boolean contains(double x, double y) {
            return x >= x0 && x < x1 && y >= y0 && y < y1;
        }

        boolean overlaps(Rect o) {
            // Strict comparisons mean rectangles that only touch along an edge do not overlap,
            // matching the half-open edges.
            return x0 < o.x1 && o.x0 < x1 && y0 < o.y1 && o.y0 < y1;
        }

        boolean empty() {
            return x1 <= x0 || y1 <= y0;
        }

        Rect union(Rect o) {
            return new Rect(Math.min(x0, o.x0), Math.min(y0, o.y0), Math.max(x1, o.x1), Math.max(y1, o.y1));
        }
    }

    /** A screen's occluders, with the backpack grids split out. */
    record Layers(List<Rect> all, List<Rect> backpack) {

        /** Whether the point lies over one of the backpack grids. */
        boolean overBackpack(double x, double y) {
            for (Rect r : backpack) {
                if (r.contains(x, y)) return true;
            }
            return false;
        }
    }

    /**
     * Starts at -1 so no tooltip counts as current before the first one is captured, since frame
     * is never negative.
     */
    private static long tooltipFrame = -1;
    private static Rect tooltip;

    private StreamerBoxOcclusion() {}

    /**
     * {@code r} after cutting off every occluder.
     *
     * <p>Each overlapping occluder splits a part into full-width bands above and below it and windows to its left and
     * right, limited to the overlapping rows.
     */
    static List<Rect> visible(Rect r, List<Rect> occluders) {
        List<Rect> parts = new ArrayList<>(List.of(r));
        for (Rect o : occluders) {
            List<Rect> next = new ArrayList<>();
            for (Rect p : parts) {
                if (!p.overlaps(o)) {
                    next.add(p);
                    continue;
                }
                // The bands keep the part's full width, so the side windows only cover the rows
                // both share and nothing is counted twice.
                addIfAny(next, new Rect(p.x0, p.y0, p.x1, o.y0));    // above the occluder
                addIfAny(next, new Rect(p.x0, o.y1, p.x1, p.y1));    // below
                // Clamp to the part's rows; a part from 0 to 100 and an occluder from 40 to 60
                // gives side windows only across rows 40 to 60.
                int top = Math.max(p.y0, o.y0);
                int bottom = Math.min(p.y1, o.y1);
                addIfAny(next, new Rect(p.x0, top, o.x0, bottom));   // left window
                addIfAny(next, new Rect(o.x1, top, p.x1, bottom));   // right window
            }
            // Each occluder cuts all pieces left by the earlier ones, so the result never overlaps
            // any occluder.
            parts = next;
        }
        return parts;
    }

    private static void addIfAny(List<Rect> into, Rect r) {
        if (!r.empty()) {
            into.add(r);
        }
    }

    /** {@code rects} with overlapping ones merged into their bounding boxes. */
    static List<Rect> clusters(List<Rect> rects) {
        List<Rect> out = new ArrayList<>(rects);
        boolean merged = true;
        // Restarts the scan after every merge, because a grown box can now overlap rects that were
        // already checked; loops until a full pass merges nothing.
        while (merged) {
            merged = false;
            outer:
            for (int i = 0; i < out.size(); i++) {
                for (int j = i + 1; j < out.size(); j++) {
                    if (out.get(i).overlaps(out.get(j))) {
                        out.set(i, out.get(i).union(out.get(j)));
                        out.remove(j);
                        merged = true;
                        break outer;
                    }
                }
            }
        }
        return out;
    }

    /**
     * The screen's panel, backpack grids, effect column, visible widgets and this frame's tooltip.
     */
    static Layers occluders(Screen screen) {
        List<Rect> all = new ArrayList<>();
        List<Rect> backpack = List.of();
        if (screen instanceof AbstractContainerScreen<?> acs) {
            int left = acs.getGuiLeft();
            int top = acs.getGuiTop();
            // Creative screens draw tab rows outside getYSize, so the panel is stretched by the
            // tab height at top and bottom.
            int tabs = screen instanceof CreativeModeInventoryScreen ? CREATIVE_TABS : 0;
            Rect panel = new Rect(left, top - tabs, left + acs.getXSize(), top + acs.getYSize() + tabs);
            all.add(panel);
            // Active slots outside the panel are padded and clustered, giving one backing per grid.
            List<Rect> outside = new ArrayList<>();
            for (Slot slot : acs.getMenu().slots) {
                if (!slot.isActive()) continue;
                // The slot's 18px square, one pixel around its 16px item.
                Rect s = new Rect(left + slot.x - 1, top + slot.y - 1, left + slot.x + 17, top + slot.y + 17);
                // Slots inside the panel are already covered by it; only stray grids get their own
                // backing.
                if (panel.overlaps(s)) continue;
                outside.add(new Rect(s.x0 - PANEL_PAD, s.y0 - PANEL_PAD, s.x1 + PANEL_PAD, s.y1 + PANEL_PAD));
            }
            // Padded neighbouring slots overlap, so clustering turns each grid into one box.
            backpack = clusters(outside);
            all.addAll(backpack);
            Rect effects = effects(acs);
            if (effects != null) {
                all.add(effects);
            }
        }
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget w && w.visible) {
                all.add(new Rect(w.getX(), w.getY(), w.getX() + w.getWidth(), w.getY() + w.getHeight()));
            }
        }
        // A tooltip from an earlier frame is skipped, so it stops occluding as soon as it stops
        // being drawn.
        if (tooltip != null && tooltipFrame == frame) {
            all.add(tooltip);
        }
        return new Layers(all, backpack);
    }

    /**
     * The potion column's box, or null when it won't render.
     */
    private static Rect effects(AbstractContainerScreen<?> acs) {
        if (!(acs instanceof EffectRenderingInventoryScreen)) return null;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return null;
        int n = 0;
        for (MobEffectInstance e : mc.player.getActiveEffects()) {
            if (ClientHooks.shouldRenderEffect(e)) n++;
        }
        if (n == 0) return null;
        // With EdibleBackpacks loaded, its placement decides where the column goes.
        if (ModList.get().isLoaded("ediblebackpacks")) {
            EffectPlacement.Placement p = BackpackEffectPlacement.resolve(acs);
            if (p != null) {
                // Compact placement is 32 wide, full placement 120.
                int w = p.compact() ? 32 : 120;
                return new Rect(p.left(), p.top(), p.left() + w, p.top() + EffectPlacement.stackHeight(n));
            }
        }
        int left = acs.getGuiLeft() + acs.getXSize() + 2;
        int space = acs.width - left;
        // Under 32 pixels to the right of the panel, the column is treated as not drawn.
        if (space < 32) return null;
        // Over five effects are squeezed into 132 pixels of step, so 7 effects gives a step of 22
        // and a height of 32 + 22*6 = 164; up to five use 33 each.
        int step = n > 5 ? 132 / (n - 1) : 33;
        int h = 32 + step * (n - 1);
        int w = space >= 120 ? 120 : 32;
        return new Rect(left, acs.getGuiTop(), left + w, acs.getGuiTop() + h);
    }

    @SubscribeEvent
    public static void onFrameStart(RenderFrameEvent.Pre event) {
        frame++;
    }

    /**
     * Runs last so cancels from other listeners are seen and the box reflects the final tooltip
     * position.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTooltip(RenderTooltipEvent.Pre event) {
        if (event.isCanceled()) return;
        int w = 0;
        int h = 0;
        List<ClientTooltipComponent> parts = event.getComponents();
        for (ClientTooltipComponent c : parts) {
            w = Math.max(w, c.getWidth(event.getFont()));
            h += c.getHeight();
        }
        // Adds 2 pixels of gap when there is more than one line.
        if (parts.size() > 1) h += 2;
        int x = event.getX() + 12;
        int y = event.getY() - 12;
        if (x + w > event.getScreenWidth()) {
            // When it would run off the right edge it flips to the cursor's left, but never closer
            // than 4 pixels to the screen edge.
            x = Math.max(x - 24 - w, 4);
        }
        // Pushed up so the bottom stays 3 pixels inside the screen.
        if (y + h + 3 > event.getScreenHeight()) {
            y = event.getScreenHeight() - h - 3;
        }
        tooltip = new Rect(x - TOOLTIP_PAD, y - TOOLTIP_PAD, x + w + TOOLTIP_PAD, y + h + TOOLTIP_PAD);
        tooltipFrame = frame;
    }
}
