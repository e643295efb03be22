package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.builder.BuilderNewOptions;
import games.brennan.dungeontrain.builder.relay.BuilderRelayDownload;
import games.brennan.dungeontrain.builder.relay.BuilderRelayInstall;
import games.brennan.dungeontrain.builder.relay.BuilderRelayKinds;
import games.brennan.dungeontrain.client.builder.BuildRenderCapture;
import games.brennan.dungeontrain.client.builder.BuilderProfilePrefabConflictScreen;
import games.brennan.dungeontrain.client.builder.BuilderProfileScreen;
import games.brennan.dungeontrain.client.builder.BuilderProfileState;
import games.brennan.dungeontrain.client.builder.BuilderSubmitNoteScreen;
import games.brennan.dungeontrain.client.builder.RelayBuildPreviews;
import games.brennan.dungeontrain.client.menu.CreatorParentPickerScreen;
import games.brennan.dungeontrain.editor.PlotCategory;
import games.brennan.dungeontrain.net.BuilderProfileActionPacket;
import games.brennan.dungeontrain.net.BuilderProfileDownloadPacket;
import games.brennan.dungeontrain.net.BuilderProfileDownloadResultPacket;
import games.brennan.dungeontrain.net.BuilderProfilePacket;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.net.WorkbenchAutoloadPacket;
import games.brennan.dungeontrain.net.WorkbenchStagePacket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The load / walk / submit part of the creator-relay section: laying a shared build into the
 * world ({@link #loadSelected()}, {@link #autoloadWorkbench(List)}, {@link #stageSelected()}),
 * the walk to a build once it has landed ({@link #goToLoadedBuild()}), its load parent, its
 * version strip, and the submit flow to the reviewer relay. Owns its transient UI state (status
 * line, in-flight flags, resolve names).
 */
final class EditorCreatorLoadController {

    /** Ticks before a sent walk gives up waiting for its build to arrive (10s). */
    static final int GOING_TIMEOUT_TICKS = 200;

    /** Ticks before a load gives up waiting on its reply (60s). */
    static final int LOAD_TIMEOUT_TICKS = 20 * 60;

    /** Ticks before the creator relay list is re-fetched after a submit / unsubmit is sent. */
    private static final int SUBMIT_REFRESH_TICKS = 20;

    /** The screen hooks the controller needs: the modal stack, closing, and post-command refresh. */
    interface Host {
        Screen screen();

        EditorModalHost modal();

        void close();

        /** Called after a list-shaping command. */
        void afterCommand();
    }

    private final Host host;

    /** Last creator-relay action outcome shown under Submit, if any. */
    private String creatorNote;
    /** True while the creator-relay note above is a name-taken prompt (Load resolves as new). */
    private boolean loadAsCopy;
    /** Build names taken when the last name-taken note landed, for the suggested resolve-as-new name. */
    private List<String> takenNames = List.of();

    /** Where a just-loaded build's walk went, while the jump may still be pending. */
    private EditorCreatorBuilds.Landed goingTo;
    /** Ticks left before {@link #goingTo} is abandoned. */
    private int goingTicks;

    /** Ticks left before {@link #submitSelected}'s action asks the server for a fresh list. */
    private int submitTicks;
    /** True from send until the matching outcome lands (or times out). */
    private boolean loading;
    private int loadingTicks;
    /** The last manual-Load download sent, re-sent from its answer menu (prefab conflicts). */
    private BuilderProfileDownloadPacket lastDownload;
    /** Relay id of a pending Stage press, told apart from Load by the reply's relay id. */
    private int lastStageRelayId = -1;
    /** Relay ids of the last autoload fan-out still awaiting a per-build outcome. */
    private final Set<Integer> autoloadPending = new HashSet<>();
    /** The fan-out size, for the "loading i/N" status line. */
    private int autoloadTotal;

    /**
     * The selected version strip's client-local loaded seq: {@code 0} is the live preview,
     * {@code previewRelayId} the build it pages. Reset when the selection moves to another build.
     */
    private int previewSeq;
    private int previewRelayId;

    EditorCreatorLoadController(Host host) {
        this.host = host;
    }

    /** The last creator-relay outcome for the status box, or {@code null} when nothing happened yet. */
    String note() {
        return creatorNote;
    }

    /** True while the last note is a name-taken prompt. */
    boolean loadAsCopy() {
        return loadAsCopy;
    }

    /** True from walking to a freshly sent build until it arrives (or gives up). */
    boolean going() {
        return goingTo != null;
    }

    /** True while a load, stage or autoload is in flight. */
    boolean loading() {
        return loading;
    }

    /** The selected strip's loaded seq — {@code 0} reads the live preview. */
    int previewSeq() {
        return previewSeq;
    }

    /** The selected creator-relay build, or {@code null} — resolved by id from the live roster. */
    static BuilderProfilePacket.Entry selected() {
        return EditorCreatorBuilds.byId(EditorCreatorBuilds.selectedId());
    }

    /**
     * Runs the per-tick timers: a walk that has arrived closes the editor, one gone cold is
     * dropped, a load that never heard back gives up, and a sent submit asks for a fresh list.
     */
    void tick() {
        tickWalk();
        tickLoad();
        // The pre-decrement fires the refresh exactly once when the counter crosses from 1 to 0; a
        // counter already at 0 stays idle until the next submit sets it.
        if (submitTicks > 0 && --submitTicks == 0) {
            EditorCreatorBuilds.refresh();
        }
    }

    /**
     * A sent walk either completes (the jump arrived and the editor closes — only after a real
     * arrival, so the player stays in the editor otherwise) or goes cold once its time runs out.
     */
    private void tickWalk() {
        if (goingTo == null) {
            return;
        }
        // Arrival is checked before the countdown, so a jump that lands on the final tick still
        // closes the editor instead of going cold.
        if (EditorTemplateJumpBridge.arrived(goingTo.kind(), goingTo.id(), goingTo.subKind())) {
            goingTo = null;
            host.close();
            return;
        }
        // Running out only forgets the walk; the editor stays open because no arrival was seen.
        if (--goingTicks <= 0) {
            goingTo = null;
        }
    }

    /** A load that never heard back gives up with a failure note. */
    private void tickLoad() {
        if (!loading) {
            return;
        }
        // On timeout every in-flight marker is cleared too, so a reply that arrives late matches
        // nothing and is ignored by onDownloadResult.
        if (--loadingTicks <= 0) {
            loading = false;
            lastDownload = null;
            lastStageRelayId = -1;
            autoloadPending.clear();
            creatorNote = EditorScreenLang.text("gui.dungeontrain.builder.profile.download_failed");
        }
    }

    /**
     * Asks the server to land the selected build as-is, or as a new copy when it is already here
     * or its name was taken. Load waits on the answer.
     */
    void loadSelected() {
        BuilderProfilePacket.Entry entry = selected();
        // Only one load, stage or autoload may be in flight, because the reply is matched against
        // single pending markers that a second send would overwrite.
        if (entry == null || loading) {
            return;
        }
        boolean live = BuilderProfileState.live();
        String owner = EditorCreatorBuilds.ownerOf(entry);
        String ownerName = ownerNameOf(entry);
        // Kinds that support a load parent send the one chosen for their category.
        String parent = CreatorLoadParent.supports(entry.kind())
                ? CreatorLoadParent.parentFor(EditorCreatorBuilds.categoryOf(entry.kind())) : "";
        // A build already present here is always sent as a new copy, even without a name-taken
        // prompt, so it is never installed over itself.
        boolean copy = loadAsCopy
                || EditorCreatorBuilds.here(EditorRosterClient.index(), entry) != null;
        BuilderProfileDownloadPacket packet = copy
                ? new BuilderProfileDownloadPacket(entry.relayId(),
                        BuilderRelayInstall.Resolution.LOAD_AS_NEW,
                        BuilderNewOptions.firstFreeName(entry.buildName(), takenNames), owner, ownerName, live, false, parent)
                : new BuilderProfileDownloadPacket(entry.relayId(),
                        BuilderRelayInstall.Resolution.AS_IS, "", owner, ownerName, live, false, parent);
        sendDownload(packet);
    }

    /** The entry's owner name, or the viewed name when the entry has none. */
    private static String ownerNameOf(BuilderProfilePacket.Entry entry) {
        // An empty owner name counts as missing, the same as null.
        return entry.ownerName() != null && !entry.ownerName().isEmpty()
                ? entry.ownerName() : EditorCreatorBuilds.viewedName();
    }

    /**
     * Sends the listed builds (up to 64) as one workbench autoload and tracks each one's outcome.
     */
    void autoloadWorkbench(List<BuilderProfilePacket.Entry> listed) {
        // An empty list sends nothing and leaves the previous status line and markers as they are.
        if (listed.isEmpty() || loading) {
            return;
        }
        List<WorkbenchAutoloadPacket.Item> items = new ArrayList<>();
        // Earlier pending ids are dropped so outcomes from an abandoned fan-out cannot count
        // toward this one.
        autoloadPending.clear();
        for (BuilderProfilePacket.Entry entry : listed) {
            // At most 64 builds go out; entries past that are neither sent nor tracked, so the
            // count only covers what was sent.
            if (items.size() >= 64) break;
            items.add(new WorkbenchAutoloadPacket.Item(
                    entry.relayId(), EditorCreatorBuilds.ownerOf(entry), ownerNameOf(entry)));
            autoloadPending.add(entry.relayId());
        }
        autoloadTotal = items.size();
        // Clearing the single-build markers means a late Load or Stage reply cannot be taken as an
        // answer during the autoload.
        lastDownload = null;
        lastStageRelayId = -1;
        DungeonTrainNet.sendToServer(new WorkbenchAutoloadPacket(
                items, BuilderProfileState.live()));
        creatorNote = EditorScreenLang.text(
                "gui.dungeontrain.editor_screen.creator.autoloading", 0, autoloadTotal);
        loading = true;
        // The timeout grows with the fan-out: for example, 5 builds wait 5 × 1200 = 6000 ticks.
        // The max keeps it at least one load's worth.
        loadingTicks = LOAD_TIMEOUT_TICKS * Math.max(1, autoloadTotal);
    }

    /**
     * Stages the selected build into the workbench and waits on the answer.
     */
    void stageSelected() {
        BuilderProfilePacket.Entry entry = selected();
        if (entry == null || loading) {
            return;
        }
        lastDownload = null;
        // Load is not tracked here, so the reply is known to be a stage answer only by this relay
        // id.
        lastStageRelayId = entry.relayId();
        DungeonTrainNet.sendToServer(new WorkbenchStagePacket(
                entry.relayId(),
                EditorCreatorBuilds.ownerOf(entry),
                ownerNameOf(entry),
                BuilderProfileState.live()));
        creatorNote = EditorScreenLang.text("gui.dungeontrain.builder.profile.downloading");
        loading = true;
        loadingTicks = LOAD_TIMEOUT_TICKS;
    }

    private void sendDownload(BuilderProfileDownloadPacket packet) {
        // The packet is kept so the prefab-conflict menu can send it again with its answers, and
        // so the reply can be matched by relay id.
        lastDownload = packet;
        DungeonTrainNet.sendToServer(packet);
        creatorNote = EditorScreenLang.text("gui.dungeontrain.builder.profile.downloading");
        loading = true;
        loadingTicks = LOAD_TIMEOUT_TICKS;
    }

    /**
     * Submits the selected build to the reviewer relay (behind the note prompt) or withdraws
     * it when already published; the list re-fetches afterwards. Only kinds that allow review
     * can be submitted.
     */
    void submitSelected() {
        BuilderProfilePacket.Entry entry = selected();
        // Kinds that cannot be reviewed do nothing at all, including the withdraw path for ones
        // already published.
        if (entry == null || !BuilderRelayKinds.canSubmitForReview(entry.kind())) {
            return;
        }
        if (entry.published()) {
            // A build that is already published is withdrawn right away with no note prompt.
            sendCreatorAction(new BuilderProfileActionPacket(entry.relayId(), false));
        } else {
            // Nothing is sent until the note screen hands back a note, so closing that screen
            // without a note sends no action.
            BuilderSubmitNoteScreen.open(entry.relayId(),
                    Component.literal(entry.buildName()),
                    note -> sendCreatorAction(new BuilderProfileActionPacket(
                            entry.relayId(),
                            true,
                            note,
                            BuildRenderCapture.png(entry))));
        }
    }

    private void sendCreatorAction(BuilderProfileActionPacket packet) {
        DungeonTrainNet.sendToServer(packet);
        // The list is re-fetched after a short delay rather than updated locally.
        creatorNote = EditorScreenLang.text("gui.dungeontrain.editor_screen.creator.submitting");
        submitTicks = SUBMIT_REFRESH_TICKS;
    }

    /**
     * Clears the load note and the name-taken state, so a resolution in progress for another
     * build never masquerades as this one's status.
     */
    void forgetLastLoad() {
        creatorNote = null;
        loadAsCopy = false;
        takenNames = List.of();
    }

    /** A fresh selection drops the story of the last load: it described another build. */
    void onSelectionChanged() {
        // Any pending walk is dropped as well, so a jump that lands later will not close the
        // editor for a build that is no longer selected.
        goingTo = null;
        forgetLastLoad();
    }

    /**
     * Jumps to the selected build if it has landed here; the editor closes once the jump arrives.
     */
    void goToLoadedBuild() {
        BuilderProfilePacket.Entry entry = selected();
        EditorCreatorBuilds.Landed landed =
                EditorCreatorBuilds.here(EditorRosterClient.index(), entry);
        // A build that has not landed here, or no selection at all, does nothing.
        if (landed == null) {
            return;
        }
        // If the jump could not be started, no walk is tracked and the editor stays open.
        if (!EditorTemplateJumpBridge.go(landed.kind(), landed.id(), landed.subKind())) {
            return;
        }
        // The walk completes (close) only once the selection really lands — see
        // tickWalk(); a player walked away mid-load must keep their editor.
        goingTo = landed;
        goingTicks = GOING_TIMEOUT_TICKS;
        host.afterCommand();
    }

    /**
     * Opens the parent picker for the selected kind's category.
     */
    void pickLoadParent() {
        BuilderProfilePacket.Entry entry = selected();
        if (entry == null || !CreatorLoadParent.supports(entry.kind())) {
            return;
        }
        PlotCategory category = EditorCreatorBuilds.categoryOf(entry.kind());
        // A kind with no category gets no picker, even if it supports a load parent.
        if (category == null) {
            return;
        }
        host.modal().open(new CreatorParentPickerScreen(category,
                host.modal()::pop));
    }

    /**
     * Applies a download answer: the outcome becomes the status line, a taken name switches
     * Load to resolve-as-new, a prefab conflict opens the answer menu, and a successful install
     * records where the build landed.
     */
    void onDownloadResult(BuilderProfileDownloadResultPacket packet) {
        // Autoload outcomes are counted as they land; no per-build menus open for them.
        if (autoloadPending.remove(packet.relayId())) {
            // Done counts replies, not successes: for example, 3 sent with 1 still pending shows
            // 2/3.
            int done = autoloadTotal - autoloadPending.size();
            creatorNote = autoloadPending.isEmpty()
                    ? EditorScreenLang.text(
                            "gui.dungeontrain.editor_screen.creator.autoloaded", done)
                    : EditorScreenLang.text(
                            "gui.dungeontrain.editor_screen.creator.autoloading",
                            done, autoloadTotal);
            if (autoloadPending.isEmpty()) {
                // The last outcome ends the autoload.
                loading = false;
                host.afterCommand();
            }
            return;
        }
        // The -1 sentinel marks no pending stage, so a reply is a stage answer only while a Stage
        // press is waiting.
        boolean stagePress = lastStageRelayId >= 0 && packet.relayId() == lastStageRelayId;
        // A reply that matches neither the pending stage nor the last download is stale and
        // changes nothing.
        if (!stagePress && (lastDownload == null
                || packet.relayId() != lastDownload.relayId())) {
            return;
        }
        if (stagePress) lastStageRelayId = -1;
        loading = false;
        creatorNote = EditorScreenLang.text(BuilderProfileScreen.noteKeyFor(packet.outcome()));
        if (packet.outcome() == BuilderRelayDownload.Outcome.PREFAB_CONFLICT
                && lastDownload != null) {
            BuilderProfileDownloadPacket sent = lastDownload;
            Minecraft.getInstance().setScreen(new BuilderProfilePrefabConflictScreen(
                    host.screen(), packet.id(), packet.conflicts(),
                    (useTheirs, renames) -> sendDownload(sent.answeringPrefabs(useTheirs, renames))));
            return;
        }
        // A name already in use switches Load to Load-as-new, seeded from the names the reply lists.
        boolean nameInUse = packet.outcome() == BuilderRelayDownload.Outcome.ALREADY_HERE
                || packet.outcome() == BuilderRelayDownload.Outcome.NAME_TAKEN;
        // Any outcome other than name-in-use clears the resolve-as-new state, so the next Load
        // goes back to as-is.
        takenNames = nameInUse ? List.copyOf(packet.takenNames()) : List.of();
        loadAsCopy = nameInUse;
        if (packet.outcome() == BuilderRelayDownload.Outcome.INSTALLED) {
            EditorCreatorBuilds.landed(
                    packet.relayId(), packet.kindId(), packet.id(), packet.subKind());
            host.afterCommand();
        }
    }

    /**
     * Binds the version strip to a relay build, requesting its version list when none is known.
     * Rebinding to another build drops the client-only seq.
     */
    void trackVersionsOf(int relayId, String ownerUuid) {
        // The seq is reset only when the build changes, so rebinding to the same build keeps the
        // version being paged.
        if (relayId != previewRelayId) {
            previewRelayId = relayId;
            previewSeq = 0;
        }
        // Relay id 0 or below is never looked up, and versions are fetched only when none are
        // cached.
        if (relayId > 0 && RelayBuildPreviews.versions(relayId) == null) {
            RelayBuildPreviews.request(
                    relayId, ownerUuid,
                    BuilderProfileState.live(), -1);
        }
    }

    /**
     * Pages the selected build's version strip; a non-live version is requested from the relay.
     */
    void pageVersion(boolean older) {
        int[] seqs = RelayBuildPreviews.versions(previewRelayId);
        if (seqs == null || seqs.length == 0) return;
        int next = older
                ? VersionStrip.older(seqs, previewSeq)
                : VersionStrip.newer(seqs, previewSeq);
        // Asking for a version past either end returns the current seq, so nothing is requested.
        if (next == previewSeq) return; // clamped edge: nothing to page to
        previewSeq = next;
        // Seq 0 is the live preview and needs no request.
        if (next != 0) {
            RelayBuildPreviews.request(
                    previewRelayId,
                    EditorCreatorBuilds.active() ? EditorCreatorBuilds.ownerOf(selected()) : "",
                    BuilderProfileState.live(), next);
        }
    }
}
