/*
 * Models the options screen's tabs and the rows each tab draws. Each tab constant carries a key
 * suffix that titleKey turns into a translation key, and a session-wide static remembers the open
 * tab, changed only through select. Row names every drawable row with an optional caption key.
 * rowsFor builds an ordered, unmodifiable row list for one tab from flags the caller supplies, and
 * the screen can then ask isHeading and startsGroup how to draw each row in that list.
 */
package games.brennan.dungeontrain.client;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Client-side logic for the options screen tabs: each tab's rows, the caption
 * of every row, which rows render as a non-interactive category heading, and
 * which tab was open last.
 */
public enum ClientOptionsTab {
    GENERAL("general"),
    ACCOUNT("account"),
    BACKUPS("backups"),
    TRAIN("train"),
    STREAM("stream"),
    EDITOR("editor"),
    /** Lag-mitigation knobs gathered in one place. */
    PERFORMANCE("performance");

    /**
     * Used only by titleKey, since the field is private; for example, TRAIN gives
     * "gui.dungeontrain.options.tab.train".
     */
    private final String key;

    ClientOptionsTab(String key) {
        this.key = key;
    }

    /** Translation key for this tab's tab-button label and section title. */
    public String titleKey() {
        return "gui.dungeontrain.options.tab." + key;
    }

    /**
     * Which tab was open the last time the options screen was shown this
     * session, so a rebuilt screen resumes where the player was. Session-only:
     * not persisted. Starts on {@link #GENERAL}.
     */
    private static ClientOptionsTab active = GENERAL;

    /**
     * Never returns null, because active starts at GENERAL and select refuses null.
     */
    public static ClientOptionsTab active() {
        return active;
    }

    public static void select(ClientOptionsTab tab) {
        // A null argument leaves the remembered tab unchanged instead of clearing it, which keeps
        // active() non-null.
        if (tab != null) active = tab;
    }

    /**
     * Every row the options screen can draw, identified by the caption it wears
     * there.
     */
    public enum Row {
        /**
         * Declaration order here only roughly follows the tabs; rowsFor alone decides membership
         * and drawing order. For example, LOW_MEMORY_NOTICE_CHAT is declared among the general
         * rows but is listed only by PERFORMANCE.
         */
        DIFFICULTY("gui.dungeontrain.options.difficulty"),
        CONTENT_MODE("gui.dungeontrain.options.content_mode"),
        DEV_CHAT("gui.dungeontrain.options.dev_chat"),
        POLITICAL_FILTER("gui.dungeontrain.political_filter.option"),
        BOOK_AUTHOR_CHAT("gui.dungeontrain.options.book_author_chat"),
        PROTECT_OWN_PETS("gui.dungeontrain.options.protect_own_pets"),
        UPDATE_NOTICE_CHAT("gui.dungeontrain.options.update_notice_chat"),
        LOW_MEMORY_NOTICE_CHAT("gui.dungeontrain.options.low_memory_notice_chat"),
        OTHER_ADVANCEMENT_TABS("gui.dungeontrain.options.other_advancement_tabs"),
        OTHER_ADVANCEMENT_CARDS("gui.dungeontrain.options.other_advancement_cards"),
        CINEMATIC_HOTKEY("gui.dungeontrain.options.cinematic_hotkey"),
        DEV_HUD("gui.dungeontrain.options.dev_hud"),
        BACKPACK_BUTTON("gui.dungeontrain.options.backpack_button"),
        BACKPACK_AUTO_COLLECT("gui.dungeontrain.options.backpack_auto_collect"),
        BOOK_FILE_BUTTONS("gui.dungeontrain.options.book_file_buttons"),
        BOOK_INSERT_PAGE_BUTTON("gui.dungeontrain.options.book_insert_page_button"),
        BOOK_COPY_BUTTON("gui.dungeontrain.options.book_copy_button"),
        AI_POLICY("gui.dungeontrain.options.ai_policy"),
        TRANSLATE("gui.dungeontrain.options.translate"),
        BOOK_LANGUAGES("gui.dungeontrain.options.book_languages"),
        // Account — no translation key for either caption
        DISCORD_ACCOUNT(null),
        TWITCH_ACCOUNT(null),
        // Backups
        BACKUPS("gui.dungeontrain.options.backups"),
        BACKUPS_PER_VERSION("gui.dungeontrain.options.backups_per_version"),
        CLEAR_BACKUPS("gui.dungeontrain.options.clear_backups"),
        CONFIRM_BUILD_RESTORE("gui.dungeontrain.options.confirm_build_restore"),
        // Train
        TRAIN_VOLUME("gui.dungeontrain.options.train_volume"),
        WIND_VOLUME("gui.dungeontrain.options.wind_volume"),
        WIND_EFFECTS("gui.dungeontrain.options.wind_effects"),
        CUSTOM_CONTENT("gui.dungeontrain.options.custom_content"),
        SNAPSHOT_MAX_RES("gui.dungeontrain.options.snapshot_max_res"),
        SNAPSHOT_CHAT_LOG("gui.dungeontrain.options.snapshot_chat_log"),
        CATCH_UP_BURST("gui.dungeontrain.options.catch_up_burst"),
        // Stream
        LIVESTREAM("gui.dungeontrain.options.livestream"),
        STREAM_GUI("gui.dungeontrain.options.stream_gui"),
        STREAM_CHAT("gui.dungeontrain.options.stream_chat"),
        STREAM_AUDIO("gui.dungeontrain.options.stream_audio"),
        STREAM_NAME_TAG("gui.dungeontrain.options.stream_name_tag"),
        STREAM_POPUPS_OVER_TAG("gui.dungeontrain.options.stream_popups_over_tag"),
        LIVE_CHAT("gui.dungeontrain.options.live_chat"),
        LIVE_CHAT_TRANSLATION("gui.dungeontrain.options.live_chat_translation"),
        LIVE_MOMENT_ADVANCEMENTS("gui.dungeontrain.options.live_moment_advancements"),
        LIVE_MOMENT_PHOTOS("gui.dungeontrain.options.live_moment_photos"),
        LIVE_MOMENT_BOOKS("gui.dungeontrain.options.live_moment_books"),
        TWITCH_HINT("gui.dungeontrain.options.twitch_hint"),
        LIVE_FEED_VIEWING("gui.dungeontrain.options.live_feed_viewing"),
        WORN_TV_STREAMS("gui.dungeontrain.options.worn_tv_streams"),
        STREAMER_BOX_STREAMS("gui.dungeontrain.options.streamer_box_streams"),
        STREAM_SIZE("gui.dungeontrain.options.stream_size"),
        STREAM_SAVE_BANDWIDTH("gui.dungeontrain.options.stream_save_bandwidth"),
        HEAD_VIEWER_SIZE("gui.dungeontrain.options.head_viewer_size"),
        HEAD_VIEWER_SIZE_STREAMING("gui.dungeontrain.options.head_viewer_size_streaming"),
        // Editor
        SCALE_ALL("gui.dungeontrain.editor_settings.all_displays"),
        SCALE_WORLDSPACE("gui.dungeontrain.editor_settings.worldspace"),
        SCALE_HUD("gui.dungeontrain.editor_settings.hud"),
        MENU_SPACE_COMMAND("gui.dungeontrain.editor_settings.command_menu"),
        MENU_SPACE_TEMPLATE_BLOCKS("gui.dungeontrain.editor_settings.template_blocks_menu"),
        MENU_SPACE_CONTAINER_CONTENTS("gui.dungeontrain.editor_settings.container_contents_menu"),
        MENU_SPACE_BLOCK_VARIANT("gui.dungeontrain.editor_settings.block_variant_menu"),
        CREATIVE_MOD_BLOCK_TABS("gui.dungeontrain.editor_settings.mod_block_tabs"),
        CREATIVE_MOD_BLOCKS_IN_SEARCH("gui.dungeontrain.editor_settings.mod_blocks_in_search"),
        // Performance
        PERFORMANCE_TIPS(null);

        /** Translation key for the row's caption, or {@code null} when it has none. */
        private final String captionKey;

        Row(String captionKey) {
            this.captionKey = captionKey;
        }

        /**
         * Returns null for DISCORD_ACCOUNT, TWITCH_ACCOUNT and PERFORMANCE_TIPS, so a caller must
         * check for null before translating the caption.
         */
        public String captionKey() {
            return captionKey;
        }
    }

    /** Rows drawn as non-interactive category headings; currently none. */
    private static final Set<ClientOptionsTab.Row> HEADINGS = EnumSet.noneOf(ClientOptionsTab.Row.class);

    /** Rows that begin a new group of settings within their tab. */
    private static final Set<ClientOptionsTab.Row> GROUP_LEADERS = EnumSet.of(ClientOptionsTab.Row.AI_POLICY);

    /**
     * HEADINGS is empty, so this returns false for every row until rows are added to that set.
     */
    public static boolean isHeading(ClientOptionsTab.Row row) {
        return HEADINGS.contains(row);
    }

    /**
     * Only AI_POLICY is a leader, and only GENERAL lists it, so GENERAL splits into two groups at
     * AI_POLICY. Every other tab stays a single group.
     */
    public static boolean startsGroup(ClientOptionsTab.Row row) {
        return GROUP_LEADERS.contains(row);
    }

    /**
     * The rows a tab draws, top to bottom. Conditional rows are decided by the
     * caller, because each depends on state only the screen has.
     *
     * @param chineseLocale whether {@link Row#POLITICAL_FILTER} is shown
     * @param hasTranslateTarget whether {@link Row#TRANSLATE} is shown
     * @param trainSettingsWritable whether {@link Row#CATCH_UP_BURST} is shown
     */
    public static List<Row> rowsFor(ClientOptionsTab tab, boolean chineseLocale, boolean hasTranslateTarget,
            boolean trainSettingsWritable) {
        // Delegates with devBuild false, so this overload never lists DEV_HUD.
        return rowsFor(tab, chineseLocale, hasTranslateTarget, trainSettingsWritable, false);
    }

    /**
     * @param devBuild whether {@link Row#DEV_HUD} is shown
     */
    public static List<Row> rowsFor(ClientOptionsTab tab, boolean chineseLocale, boolean hasTranslateTarget,
            boolean trainSettingsWritable, boolean devBuild) {
        // Insertion order is drawing order, top to bottom.
        List<Row> rows = new ArrayList<>();
        // A null tab throws NullPointerException here. This arrow switch is a statement, not an
        // expression, so it need not be exhaustive: a tab constant added without a case would
        // compile and yield an empty list.
        switch (tab) {
            // Sixteen rows are unconditional. With chineseLocale false, hasTranslateTarget true
            // and devBuild false, GENERAL has 17 rows; with all three flags true, it has 19.
            case GENERAL -> {
                rows.add(Row.DIFFICULTY);
                rows.add(Row.CONTENT_MODE);
                // When shown, POLITICAL_FILTER sits between CONTENT_MODE and DEV_CHAT.
                if (chineseLocale) rows.add(Row.POLITICAL_FILTER);
                rows.add(Row.DEV_CHAT);
                rows.add(Row.BOOK_AUTHOR_CHAT);
                rows.add(Row.UPDATE_NOTICE_CHAT);
                rows.add(Row.OTHER_ADVANCEMENT_TABS);
                rows.add(Row.OTHER_ADVANCEMENT_CARDS);
                // PROTECT_OWN_PETS comes after the advancement rows here, although it is declared
                // before them, because list order wins over declaration order.
                rows.add(Row.PROTECT_OWN_PETS);
                rows.add(Row.CINEMATIC_HOTKEY);
                // Only the five-argument overload called with devBuild true can reach this row.
                if (devBuild) rows.add(Row.DEV_HUD);
                rows.add(Row.BACKPACK_BUTTON);
                rows.add(Row.BACKPACK_AUTO_COLLECT);
                rows.add(Row.BOOK_FILE_BUTTONS);
                rows.add(Row.BOOK_INSERT_PAGE_BUTTON);
                rows.add(Row.BOOK_COPY_BUTTON);
                // AI_POLICY is the group leader, so it, the optional TRANSLATE and BOOK_LANGUAGES
                // form the second group of this tab.
                rows.add(Row.AI_POLICY);
                if (hasTranslateTarget) rows.add(Row.TRANSLATE);
                rows.add(Row.BOOK_LANGUAGES);
            }
            case ACCOUNT -> {
                rows.add(Row.DISCORD_ACCOUNT);
                rows.add(Row.TWITCH_ACCOUNT);
            }
            case BACKUPS -> {
                // Row.BACKUPS must stay qualified. Inside ClientOptionsTab, a bare BACKUPS
                // resolves to the tab constant, which would not type-check as a Row.
                rows.add(Row.BACKUPS);
                rows.add(Row.BACKUPS_PER_VERSION);
                rows.add(Row.CLEAR_BACKUPS);
                rows.add(Row.CONFIRM_BUILD_RESTORE);
            }
            case TRAIN -> {
                rows.add(Row.TRAIN_VOLUME);
                rows.add(Row.WIND_VOLUME);
                rows.add(Row.WIND_EFFECTS);
                // SNAPSHOT_CHAT_LOG is drawn before CUSTOM_CONTENT even though the declaration
                // order is the reverse.
                rows.add(Row.SNAPSHOT_CHAT_LOG);
                rows.add(Row.CUSTOM_CONTENT);
                rows.add(Row.SNAPSHOT_MAX_RES);
                // CATCH_UP_BURST is always last when present. With trainSettingsWritable false,
                // TRAIN has 6 rows.
                if (trainSettingsWritable) rows.add(Row.CATCH_UP_BURST);
            }
            case STREAM -> {
                rows.add(Row.LIVESTREAM);
                rows.add(Row.STREAM_GUI);
                rows.add(Row.STREAM_CHAT);
                rows.add(Row.STREAM_AUDIO);
                rows.add(Row.STREAM_NAME_TAG);
                rows.add(Row.STREAM_POPUPS_OVER_TAG);
                rows.add(Row.LIVE_CHAT);
                rows.add(Row.LIVE_CHAT_TRANSLATION);
                rows.add(Row.LIVE_MOMENT_ADVANCEMENTS);
                rows.add(Row.LIVE_MOMENT_PHOTOS);
                rows.add(Row.LIVE_MOMENT_BOOKS);
                rows.add(Row.TWITCH_HINT);
                rows.add(Row.LIVE_FEED_VIEWING);
                rows.add(Row.WORN_TV_STREAMS);
                rows.add(Row.STREAMER_BOX_STREAMS);
                rows.add(Row.STREAM_SIZE);
                rows.add(Row.STREAM_SAVE_BANDWIDTH);
                rows.add(Row.HEAD_VIEWER_SIZE);
                rows.add(Row.HEAD_VIEWER_SIZE_STREAMING);
            }
            case EDITOR -> {
                rows.add(Row.SCALE_ALL);
                rows.add(Row.SCALE_WORLDSPACE);
                rows.add(Row.SCALE_HUD);
                rows.add(Row.MENU_SPACE_COMMAND);
                rows.add(Row.MENU_SPACE_TEMPLATE_BLOCKS);
                rows.add(Row.MENU_SPACE_CONTAINER_CONTENTS);
                rows.add(Row.MENU_SPACE_BLOCK_VARIANT);
                rows.add(Row.CREATIVE_MOD_BLOCK_TABS);
                rows.add(Row.CREATIVE_MOD_BLOCKS_IN_SEARCH);
            }
            // Five of these rows (LIVE_FEED_VIEWING, LIVESTREAM, STREAM_SIZE,
            // STREAM_SAVE_BANDWIDTH and STREAM_POPUPS_OVER_TAG) also appear in STREAM's list, so
            // one Row can belong to two tabs. LOW_MEMORY_NOTICE_CHAT and PERFORMANCE_TIPS appear
            // in no other tab.
            case PERFORMANCE -> {
                // Settings from other tabs that affect performance, gathered here
                rows.add(Row.LOW_MEMORY_NOTICE_CHAT);
                rows.add(Row.LIVE_FEED_VIEWING);
                rows.add(Row.LIVESTREAM);
                rows.add(Row.STREAM_SIZE);
                rows.add(Row.STREAM_SAVE_BANDWIDTH);
                rows.add(Row.STREAM_POPUPS_OVER_TAG);
                // The tips button, which is not a setting
                rows.add(Row.PERFORMANCE_TIPS);
            }
        }
        // List.copyOf returns an unmodifiable list, so callers cannot add or remove rows. Every
        // call builds a new list, and since only enum constants are added, the copy's ban on null
        // elements never triggers.
        return List.copyOf(rows);
    }
}
