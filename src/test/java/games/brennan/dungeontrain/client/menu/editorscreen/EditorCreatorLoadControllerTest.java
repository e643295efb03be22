/*
 * Exercises the controller that loads, stages, submits and visits a player's relay builds from the
 * editor screen. It runs against a stub host that counts closes and post-command callbacks. Each
 * test starts with a new server inbox, a client level and player, and the editor screen shown. A
 * roster of two builds is loaded with sky selected. Replies are fed back as download-result
 * packets and checked through the note text, the loading and going flags and the last packet the
 * server received.
 */
package games.brennan.dungeontrain.client.menu.editorscreen;

import static org.junit.jupiter.api.Assertions.*;

import games.brennan.dungeontrain.builder.relay.BuilderRelayDownload.Outcome;
import games.brennan.dungeontrain.builder.relay.BuilderRelayInstall.Resolution;
import games.brennan.dungeontrain.client.builder.BuilderProfilePrefabConflictScreen;
import games.brennan.dungeontrain.client.builder.BuilderSubmitNoteScreen;
import games.brennan.dungeontrain.client.builder.RelayBuildPreviews;
import games.brennan.dungeontrain.client.menu.CreatorParentPickerScreen;
import games.brennan.dungeontrain.client.menu.StagePickerScreen;
import games.brennan.dungeontrain.editor.PlotCategory;
import games.brennan.dungeontrain.net.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class EditorCreatorLoadControllerTest {

    /**
     * Static, so it keeps counting across the new instance JUnit makes for each test, and every
     * test gets relay ids no earlier test used.
     */
    private static int nextId = 5000;

    private final Screen editor = new Screen(Component.literal("editor")) {};
    private final EditorModalHost modal = new EditorModalHost();
    private int closed;
    private int commands;
    /**
     * The counters behind close and afterCommand are how tests see that the editor closed or that
     * a finished command triggered a follow-up.
     */
    private final EditorCreatorLoadController c = new EditorCreatorLoadController(new EditorCreatorLoadController.Host() {
        public Screen screen() { return editor; }
        public EditorModalHost modal() { return modal; }
        public void close() { closed++; }
        public void afterCommand() { commands++; }
    });
    private MinecraftServer server;
    /** Two fresh builds: a carriage (unpublished) and a contents build (published). */
    private final int sky = nextId++, ember = nextId++;

    @BeforeEach
    void roster() {
        server = new MinecraftServer();
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, "Ann", UUID.randomUUID());
        mc.setScreen(editor);
        EditorCreatorBuilds.accept(new BuilderProfilePacket("uuid-ann", "Ann", List.of(
                new BuilderProfilePacket.Entry(sky, "carriages", "sky_bridge", "", null, false),
                new BuilderProfilePacket.Entry(ember, "contents", "ember_hall", "uuid-bo", "Bo", true))));
        EditorCreatorBuilds.select(sky);
    }

    /**
     * The newest packet in the server inbox; it throws if the inbox is empty.
     */
    private Object last() {
        return server.received.get(server.received.size() - 1);
    }

    /**
     * The reply names the carriage sky_bridge, and the given names are passed as its name list
     * with arch as the prefab list. The relay id decides whether the controller treats it as its
     * own.
     */
    private static BuilderProfileDownloadResultPacket reply(int relayId, Outcome outcome, String... names) {
        return new BuilderProfileDownloadResultPacket(relayId, outcome, "carriages", "sky_bridge", "",
                List.of(names), List.of("arch"));
    }

    @Test
    void loadAsIsThenNameTakenResolvesAsCopyThenInstalledLandsAndAlreadyHereCopies() {
        c.loadSelected();
        BuilderProfileDownloadPacket sent = (BuilderProfileDownloadPacket) last();
        assertEquals(new BuilderProfileDownloadPacket(sky, Resolution.AS_IS, "", "uuid-ann", "Ann", true, false, ""), sent);
        assertEquals("Downloading…", c.note());
        c.loadSelected(); // one in flight at a time
        assertEquals(1, server.received.size());

        // With sky_bridge and sky_bridge_2 listed, the next load asks for a new copy named
        // sky_bridge_3.
        c.onDownloadResult(reply(sky, Outcome.NAME_TAKEN, "sky_bridge", "sky_bridge_2"));
        assertEquals("That name is taken here: Load again to add it under a new name.", c.note());
        assertTrue(c.loadAsCopy());
        c.loadSelected();
        sent = (BuilderProfileDownloadPacket) last();
        assertEquals(Resolution.LOAD_AS_NEW, sent.resolution());
        assertEquals("sky_bridge_3", sent.name());

        // INSTALLED clears the copy flag, records where the build landed in the roster index and
        // calls afterCommand once.
        c.onDownloadResult(new BuilderProfileDownloadResultPacket(sky, Outcome.INSTALLED, "carriages", "sky_bridge_3", "",
                List.of(), List.of()));
        assertEquals("Loaded.", c.note());
        assertFalse(c.loadAsCopy());
        assertEquals(new EditorCreatorBuilds.Landed("carriages", "sky_bridge_3", ""), EditorRosterClient.index().get(sky));
        assertEquals(1, commands);

        c.loadSelected(); // already here: a new copy even without a prompt
        assertEquals(Resolution.LOAD_AS_NEW, ((BuilderProfileDownloadPacket) last()).resolution());
    }

    @Test
    void staleRepliesAndRepliesAfterTimeoutChangeNothing() {
        c.loadSelected();
        // A reply for ember while sky is in flight is ignored.
        c.onDownloadResult(reply(ember, Outcome.INSTALLED));
        assertTrue(c.loading());
        assertEquals("Downloading…", c.note());
        // Loading holds for LOAD_TIMEOUT_TICKS - 1 ticks and fails on the next one; a late reply
        // after that changes neither the note nor the copy flag.
        for (int i = 0; i < EditorCreatorLoadController.LOAD_TIMEOUT_TICKS - 1; i++) c.tick();
        assertTrue(c.loading());
        c.tick();
        assertFalse(c.loading());
        assertEquals("Download failed.", c.note());
        c.onDownloadResult(reply(sky, Outcome.NAME_TAKEN, "sky_bridge"));
        assertEquals("Download failed.", c.note());
        assertFalse(c.loadAsCopy());
    }

    @Test
    void autoloadCountsRepliesAndSendsAtMost64() {
        List<BuilderProfilePacket.Entry> listed = List.of(EditorCreatorBuilds.byId(sky), EditorCreatorBuilds.byId(ember));
        c.autoloadWorkbench(listed);
        WorkbenchAutoloadPacket sent = (WorkbenchAutoloadPacket) last();
        // sky's own owner fields are empty, so it is sent under the profile's uuid-ann/Ann, while
        // ember keeps uuid-bo/Bo.
        assertEquals(List.of(new WorkbenchAutoloadPacket.Item(sky, "uuid-ann", "Ann"),
                new WorkbenchAutoloadPacket.Item(ember, "uuid-bo", "Bo")), sent.items());
        assertEquals("Loading 0/2…", c.note());
        // Each build counts once whatever its outcome, so a second ember reply leaves the note at
        // 1/2. The last reply gives "Loaded 2 builds." and a single afterCommand.
        c.onDownloadResult(reply(ember, Outcome.FAILED));
        assertEquals("Loading 1/2…", c.note());
        c.onDownloadResult(reply(ember, Outcome.INSTALLED)); // counted once
        assertEquals("Loading 1/2…", c.note());
        c.onDownloadResult(reply(sky, Outcome.INSTALLED));
        assertEquals("Loaded 2 builds.", c.note());
        assertFalse(c.loading());
        assertEquals(1, commands);

        List<BuilderProfilePacket.Entry> many = new ArrayList<>();
        for (int i = 0; i < 70; i++) many.add(new BuilderProfilePacket.Entry(100 + i, "carriages", "b" + i, "", "", false));
        // Of 70 listed builds only 64 are sent, and the progress total is 64 too.
        c.autoloadWorkbench(many);
        assertEquals(64, ((WorkbenchAutoloadPacket) last()).items().size());
        assertEquals("Loading 0/64…", c.note());
    }

    @Test
    void stageSendsTheBuildAndTakesItsReply() {
        // Staging uses its own packet but finishes through the same download-result path as a
        // load.
        c.stageSelected();
        assertEquals(new WorkbenchStagePacket(sky, "uuid-ann", "Ann", true), last());
        c.onDownloadResult(reply(sky, Outcome.INSTALLED));
        assertFalse(c.loading());
        assertEquals("Loaded.", c.note());
    }

    @Test
    void prefabConflictOpensTheAnswerMenuWhichResendsTheDownload() {
        c.loadSelected();
        c.onDownloadResult(reply(sky, Outcome.PREFAB_CONFLICT));
        assertEquals("Its prefab names clash with yours: choose how to answer.", c.note());
        BuilderProfilePrefabConflictScreen menu = (BuilderProfilePrefabConflictScreen) Minecraft.getInstance().screen;
        assertEquals(List.of("arch"), menu.conflicts());
        // Clicking one row below the picker top ("keep ours") returns to the editor. It resends
        // the download with the prefab question answered and the incoming arch renamed to arch_2,
        // so loading stays on.
        menu.mouseClicked(0, StagePickerScreen.TOP + StagePickerScreen.ROW_HEIGHT, 0); // keep ours
        assertSame(editor, Minecraft.getInstance().screen);
        BuilderProfileDownloadPacket again = (BuilderProfileDownloadPacket) last();
        assertTrue(again.prefabsAnswered());
        assertEquals(Map.of("arch", "arch_2"), again.prefabRenames());
        assertTrue(c.loading());
    }

    @Test
    void submitGoesBehindTheNoteWithdrawIsDirectAndTheListRefreshes() {
        // Submit first opens the note prompt; nothing is sent until Enter.
        c.submitSelected();
        assertTrue(server.received.isEmpty());
        BuilderSubmitNoteScreen prompt = (BuilderSubmitNoteScreen) Minecraft.getInstance().screen;
        for (char ch : "first try".toCharArray()) prompt.charTyped(ch, 0);
        prompt.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
        BuilderProfileActionPacket action = (BuilderProfileActionPacket) last();
        assertEquals(sky, action.relayId());
        assertTrue(action.submit());
        assertEquals("first try", action.note());
        // 0x89 is the first byte of the PNG signature, so a preview image travels with the
        // submission.
        assertEquals((byte) 0x89, action.png()[0]); // a PNG
        assertEquals("Sent; refreshing the list…", c.note());
        // Twenty ticks after sending, the controller asks again for the profile list.
        for (int i = 0; i < 20; i++) c.tick();
        assertEquals(new BuilderProfileRequestPacket("uuid-ann", true), last());

        EditorCreatorBuilds.select(ember);
        // ember is flagged published, so the same action sends a withdrawal (submit false)
        // straight away.
        c.submitSelected();
        assertFalse(((BuilderProfileActionPacket) last()).submit());

        EditorCreatorBuilds.accept(new BuilderProfilePacket("uuid-ann", "Ann",
                List.of(new BuilderProfilePacket.Entry(ember, "parts", "seat", "", "", true))));
        int before = server.received.size();
        c.submitSelected(); // parts are never reviewed
        assertEquals(before, server.received.size());
    }

    @Test
    void walkClosesTheEditorOnlyOnArrival() {
        // Without a landed record there is nothing to walk to.
        c.goToLoadedBuild(); // not landed: nothing
        assertFalse(c.going());
        EditorCreatorBuilds.landed(sky, "carriages", "sky_bridge", "");
        c.goToLoadedBuild();
        assertEquals(List.of("dungeontrain editor enter sky_bridge"), Minecraft.getInstance().player.connection.sentCommands);
        assertTrue(c.going());
        // If the plot is not reported within GOING_TIMEOUT_TICKS, going ends without closing the
        // editor.
        for (int i = 0; i < EditorCreatorLoadController.GOING_TIMEOUT_TICKS; i++) c.tick();
        assertFalse(c.going());
        assertEquals(0, closed);

        c.goToLoadedBuild();
        c.tick();
        // Once the reported plot matches the landed one, the next tick closes the editor once.
        EditorTemplateJumpBridge.reportPlot("carriages", "sky_bridge", "");
        c.tick();
        assertEquals(1, closed);
        assertFalse(c.going());

        // Track builds address by model id: pillar_middle becomes "pillar enter middle", the third
        // command sent.
        EditorCreatorBuilds.landed(sky, "tracks", "granite", "pillar_middle"); // tracks go by their model id
        c.goToLoadedBuild();
        assertEquals("dungeontrain editor pillar enter middle",
                Minecraft.getInstance().player.connection.sentCommands.get(2));
    }

    @Test
    void loadParentIsPickedPerCategoryAndSentWithLoads() {
        // Carriages take no parent, so no picker opens.
        c.pickLoadParent(); // carriages take no parent
        assertNull(modal.top());
        EditorCreatorBuilds.select(ember);
        c.pickLoadParent();
        CreatorParentPickerScreen picker = (CreatorParentPickerScreen) modal.top();
        // The first choice is the empty parent.
        assertEquals("", picker.choices().get(0));
        picker.pick("ember_group");
        assertNull(modal.top());
        c.loadSelected();
        assertEquals("ember_group", ((BuilderProfileDownloadPacket) last()).parent());
        // choose is a static call, so the pick outlives this test; resetting CONTENTS to "" keeps
        // later loads without a parent.
        CreatorLoadParent.choose(PlotCategory.CONTENTS, "");
    }

    @Test
    void versionStripPagesBetweenLiveAndStoredVersions() {
        // Tracking starts with a request for version -1, the live build.
        c.trackVersionsOf(sky, "uuid-ann");
        assertEquals(new RelayBuildPreviewRequestPacket(sky, "uuid-ann", true, -1), last());
        RelayBuildPreviews.acceptVersions(sky, new int[] {3, 5});
        // With stored versions {3, 5}, paging older asks for 5 and then 3. A third page past 3
        // sends nothing, leaving three requests.
        c.pageVersion(true);
        assertEquals(new RelayBuildPreviewRequestPacket(sky, "uuid-ann", true, 5), last());
        c.pageVersion(true);
        c.pageVersion(true); // past the oldest: nothing
        assertEquals(3, c.previewSeq());
        assertEquals(3, server.received.size());
        // Paging back asks for 5 again (the fourth request), then returns to live, seq 0, with no
        // request. Tracking another build also resets to 0.
        c.pageVersion(false);
        c.pageVersion(false);
        assertEquals(0, c.previewSeq());
        assertEquals(4, server.received.size()); // live needs no request
        c.trackVersionsOf(ember, "uuid-bo");
        assertEquals(0, c.previewSeq());
    }
}
