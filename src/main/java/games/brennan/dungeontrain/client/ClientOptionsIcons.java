/*
 * Maps each options row to the icon drawn beside it, using item icons or GUI sprites wrapped as
 * SettingsRowList.Icon values. Sprite icons are built once into static constants when the class
 * loads, and of() hands back those shared instances for the rows that use them. Item icons are
 * mostly created fresh on each call. The package-visible constants expose icons that are not tied
 * to a single row.
 */
package games.brennan.dungeontrain.client;

import games.brennan.ediblebackpacks.registry.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Per-row icon art for {@link ClientOptionsTab}: mostly item icons, plus a few GUI sprites.
 */
@OnlyIn(Dist.CLIENT)
final class ClientOptionsIcons {

    /**
     * Built through the two-argument sprite overload, so each path is looked up under the default
     * namespace with an "icon/" prefix. The int is the size handed to Icon.sprite, which differs
     * per sprite.
     */
    private static final SettingsRowList.Icon NEWS = sprite("news", 14);
    private static final SettingsRowList.Icon LANGUAGE = sprite("language", 15);
    private static final SettingsRowList.Icon ACCESSIBILITY = sprite("accessibility", 15);
    private static final SettingsRowList.Icon SEARCH = sprite("search", 12);
    /**
     * These use the mod's own namespace through the three-argument overload, which adds no prefix,
     * so "icon/" is written into the path here.
     */
    private static final SettingsRowList.Icon FREE_PLAY = sprite("dungeontrain", "icon/free_play", 16);
    private static final SettingsRowList.Icon FILTER = sprite("dungeontrain", "icon/filter", 16);

    /**
     * Unlike the private sprites above, this and the item icons below are package-visible and are
     * not returned by of(). The one exception is TWITCH, which the TWITCH_HINT row reuses.
     */
    static final SettingsRowList.Icon DISCORD_LINK = sprite("invite", 14);

    static final SettingsRowList.Icon PING = SettingsRowList.Icon.item(Items.BELL);

    static final SettingsRowList.Icon TWITCH = SettingsRowList.Icon.item(Items.PURPLE_DYE);

    static final SettingsRowList.Icon DONATION = SettingsRowList.Icon.item(Items.EMERALD);

    static final SettingsRowList.Icon DONATION_TAG = SettingsRowList.Icon.item(Items.NAME_TAG);

    private ClientOptionsIcons() {}

    /** Icon for a single options row; rows that expand into several rows have none. */
    static SettingsRowList.Icon of(ClientOptionsTab.Row row) {
        // The switch expression has no default branch, so a new Row constant will not compile
        // until it is given a case here or added to the throwing case. The same item may back
        // several rows; PAPER, for example, is used for four.
        return switch (row) {
            case DIFFICULTY -> SettingsRowList.Icon.item(Items.IRON_SWORD);
            case CONTENT_MODE -> SettingsRowList.Icon.item(Items.CAKE);
            case DEV_CHAT -> SettingsRowList.Icon.item(Items.WRITABLE_BOOK);
            case POLITICAL_FILTER -> SettingsRowList.Icon.item(Items.BARRIER);
            case BOOK_AUTHOR_CHAT -> SettingsRowList.Icon.item(Items.BOOK);
            case PROTECT_OWN_PETS -> SettingsRowList.Icon.item(Items.BONE);
            // Returns the shared sprite constant rather than a new Icon, so repeated calls for
            // this row give the same instance.
            case UPDATE_NOTICE_CHAT -> NEWS;
            case LOW_MEMORY_NOTICE_CHAT -> SettingsRowList.Icon.item(Items.REDSTONE);
            case OTHER_ADVANCEMENT_TABS -> SettingsRowList.Icon.item(Items.EXPERIENCE_BOTTLE);
            case OTHER_ADVANCEMENT_CARDS -> SettingsRowList.Icon.item(Items.PAPER);
            case CINEMATIC_HOTKEY -> SettingsRowList.Icon.item(Items.SPYGLASS);
            case DEV_HUD -> SettingsRowList.Icon.item(Items.CLOCK);
            // This ModItems is the imported edible-backpacks registry, and its get() is resolved
            // on each call rather than cached in a static field.
            case BACKPACK_BUTTON -> SettingsRowList.Icon.item(ModItems.EDIBLE_BACKPACK.get());
            case BACKPACK_AUTO_COLLECT -> SettingsRowList.Icon.item(Items.HOPPER);
            case BOOK_FILE_BUTTONS -> SettingsRowList.Icon.item(Items.KNOWLEDGE_BOOK);
            case BOOK_INSERT_PAGE_BUTTON -> SettingsRowList.Icon.item(Items.PAPER);
            case BOOK_COPY_BUTTON -> SettingsRowList.Icon.item(Items.WRITABLE_BOOK);
            case AI_POLICY -> SettingsRowList.Icon.item(Items.PAPER);
            case TRANSLATE -> LANGUAGE;
            case BOOK_LANGUAGES -> SettingsRowList.Icon.item(Items.BOOKSHELF);
            case BACKUPS -> SettingsRowList.Icon.item(Items.CHEST);
            case BACKUPS_PER_VERSION -> SettingsRowList.Icon.item(Items.HOPPER);
            case CLEAR_BACKUPS -> SettingsRowList.Icon.item(Items.LAVA_BUCKET);
            case CONFIRM_BUILD_RESTORE -> SettingsRowList.Icon.item(Items.WRITABLE_BOOK);
            case TRAIN_VOLUME -> SettingsRowList.Icon.item(Items.NOTE_BLOCK);
            case WIND_VOLUME -> SettingsRowList.Icon.item(Items.FEATHER);
            case WIND_EFFECTS -> SettingsRowList.Icon.item(Items.WIND_CHARGE);
            case CUSTOM_CONTENT -> FREE_PLAY;
            case SNAPSHOT_MAX_RES -> SettingsRowList.Icon.item(Items.PAINTING);
            case SNAPSHOT_CHAT_LOG -> SettingsRowList.Icon.item(Items.PAPER);
            case CATCH_UP_BURST -> SettingsRowList.Icon.item(Items.MINECART);
            // Fully qualified because the simple name ModItems already refers to the imported
            // edible-backpacks registry, while this item comes from the dungeontrain registry.
            case LIVESTREAM -> SettingsRowList.Icon.item(
                    games.brennan.dungeontrain.registry.ModItems.LIVE_HEADPIECE.get());
            case STREAM_GUI -> SettingsRowList.Icon.item(Items.ITEM_FRAME);
            case STREAM_CHAT -> SettingsRowList.Icon.item(Items.OAK_SIGN);
            case STREAM_AUDIO -> SettingsRowList.Icon.item(Items.JUKEBOX);
            case STREAM_NAME_TAG -> SettingsRowList.Icon.item(Items.NAME_TAG);
            case STREAM_POPUPS_OVER_TAG -> SettingsRowList.Icon.item(Items.KNOWLEDGE_BOOK);
            case LIVE_CHAT -> SettingsRowList.Icon.item(Items.BELL);
            case LIVE_CHAT_TRANSLATION -> SettingsRowList.Icon.item(Items.BOOK);
            case LIVE_MOMENT_ADVANCEMENTS -> SettingsRowList.Icon.item(Items.GOLDEN_APPLE);
            case LIVE_MOMENT_PHOTOS -> SettingsRowList.Icon.item(Items.PAINTING);
            case LIVE_MOMENT_BOOKS -> SettingsRowList.Icon.item(Items.WRITABLE_BOOK);
            // Reuses the package-visible TWITCH constant, so this row and any other caller of
            // TWITCH show the same purple dye icon.
            case TWITCH_HINT -> TWITCH;
            case LIVE_FEED_VIEWING -> SettingsRowList.Icon.item(Items.ENDER_EYE);
            case WORN_TV_STREAMS -> SettingsRowList.Icon.item(Items.SPYGLASS);
            case STREAMER_BOX_STREAMS -> SettingsRowList.Icon.item(Items.ITEM_FRAME);
            case STREAM_SIZE -> SettingsRowList.Icon.item(Items.MAP);
            case STREAM_SAVE_BANDWIDTH -> SettingsRowList.Icon.item(Items.PISTON);
            case HEAD_VIEWER_SIZE -> SettingsRowList.Icon.item(Items.GLASS);
            case HEAD_VIEWER_SIZE_STREAMING -> SettingsRowList.Icon.item(Items.TINTED_GLASS);
            case SCALE_ALL -> ACCESSIBILITY;
            case SCALE_WORLDSPACE -> SettingsRowList.Icon.item(Items.FILLED_MAP);
            case SCALE_HUD -> SettingsRowList.Icon.item(Items.COMPASS);
            case MENU_SPACE_COMMAND -> SettingsRowList.Icon.item(Items.LECTERN);
            case MENU_SPACE_TEMPLATE_BLOCKS -> SettingsRowList.Icon.item(Items.BOOKSHELF);
            case MENU_SPACE_CONTAINER_CONTENTS -> SettingsRowList.Icon.item(Items.ENDER_CHEST);
            case MENU_SPACE_BLOCK_VARIANT -> SettingsRowList.Icon.item(Items.CRAFTING_TABLE);
            // Both creative-menu rows use sprites; FILTER lives in the mod's namespace, while
            // SEARCH lives in the default one.
            case CREATIVE_MOD_BLOCK_TABS -> FILTER;
            case CREATIVE_MOD_BLOCKS_IN_SEARCH -> SEARCH;
            // Expanded into several rows.
            case DISCORD_ACCOUNT, TWITCH_ACCOUNT, PERFORMANCE_TIPS -> throw new IllegalArgumentException(
                    row + " is expanded into several rows and has no icon of its own");
        };
    }

    /**
     * Prefixes the path with "icon/" and uses the default namespace. For example, sprite("news",
     * 14) resolves to path "icon/news" in namespace ResourceLocation.DEFAULT_NAMESPACE with size
     * 14.
     */
    private static SettingsRowList.Icon sprite(String path, int size) {
        return sprite(ResourceLocation.DEFAULT_NAMESPACE, "icon/" + path, size);
    }

    /**
     * The path is used exactly as given. A caller wanting the icon folder must include "icon/"
     * itself, as FREE_PLAY and FILTER do.
     */
    private static SettingsRowList.Icon sprite(String namespace, String path, int size) {
        return SettingsRowList.Icon.sprite(ResourceLocation.fromNamespaceAndPath(namespace, path), size);
    }
}
