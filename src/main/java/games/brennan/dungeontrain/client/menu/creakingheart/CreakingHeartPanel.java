package games.brennan.dungeontrain.client.menu.creakingheart;

import games.brennan.dungeontrain.client.menu.ClientStages;
import games.brennan.dungeontrain.client.menu.PanelRay;
import games.brennan.dungeontrain.compat.CreakingHeartSettings;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/**
 * The settings panel of one creaking heart, shown in the world beside it. The server opens it
 * (and opens it again with new settings after a change); its commands run under its prefix.
 */
public final class CreakingHeartPanel {

    /** The popup shown over the panel. */
    public enum Popup { NONE, STAGE }

    /**
     * All state is static, so one panel shows at a time and opening another heart's panel replaces
     * it.
     */
    private static boolean active;
    private static BlockPos heartPos;
    private static Vec3 anchor;
    private static Direction facing;
    private static String commandPrefix;
    private static CreakingHeartSettings settings;
    private static Popup popup = Popup.NONE;

    private CreakingHeartPanel() {}

    /**
     * Shows the panel of the heart at {@code heartPos}, its top edge centred on {@code anchor} and
     * its front facing {@code facing}, with commands under {@code commandPrefix}.
     */
    public static void open(BlockPos heartPos, Vec3 anchor, Direction facing, String commandPrefix,
                            CreakingHeartSettings settings) {
        CreakingHeartPanel.heartPos = heartPos;
        CreakingHeartPanel.anchor = anchor;
        CreakingHeartPanel.facing = facing;
        CreakingHeartPanel.commandPrefix = commandPrefix;
        CreakingHeartPanel.settings = settings;
        // The popup is left as it was, so reopening with new settings keeps it; only close resets
        // it.
        active = true;
    }

    public static void close() {
        active = false;
        // The other fields keep the last heart's values after closing.
        popup = Popup.NONE;
    }

    public static boolean isActive() {
        return active;
    }

    public static BlockPos heartPos() {
        return heartPos;
    }

    public static Vec3 anchor() {
        return anchor;
    }

    public static String commandPrefix() {
        return commandPrefix;
    }

    public static CreakingHeartSettings settings() {
        return settings;
    }

    public static Popup popup() {
        return popup;
    }

    public static void setPopup(Popup value) {
        popup = value;
    }

    /** The cell the camera looks at, or NONE while closed. */
    public static CreakingHeartPanelLayout.Hit hovered() {
        // Checked first because anchor and facing are null until the first open.
        if (!active) return CreakingHeartPanelLayout.Hit.NONE;
        // Rows depend on the popup and the stage count and are built on each call, so a stage sync
        // changes the layout at once.
        return PanelRay.cellAt(anchor, facing, CreakingHeartPanelLayout.WIDTH,
                CreakingHeartPanelLayout.rows(popup, ClientStages.all().size()), CreakingHeartPanelLayout.Hit.NONE);
    }

    /** Whether the panel is open and under the pointer, so other panels leave the click to it. */
    public static boolean claimsPointer() {
        // Compares kinds, so any hit whose kind is NONE leaves the pointer, not only Hit.NONE
        // itself.
        return hovered().kind() != CreakingHeartPanelLayout.Kind.NONE;
    }
}
