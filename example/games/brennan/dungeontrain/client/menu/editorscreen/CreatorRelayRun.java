// Host example part: the editor's creator-relay controls. The editor screen that owns the
// controller is not part of this code (and the controller is package-level to it), so this part
// plays that screen from the controller's package: it hands the controller a Host, presses its
// buttons, ticks it, and plays the relay's replies. Not mod code.
package games.brennan.dungeontrain.client.menu.editorscreen;

import games.brennan.dungeontrain.builder.relay.BuilderRelayDownload.Outcome;
import games.brennan.dungeontrain.client.builder.BuilderProfilePrefabConflictScreen;
import games.brennan.dungeontrain.client.builder.BuilderSubmitNoteScreen;
import games.brennan.dungeontrain.client.builder.RelayBuildPreviews;
import games.brennan.dungeontrain.client.menu.CreatorParentPickerScreen;
import games.brennan.dungeontrain.net.BuilderProfileActionPacket;
import games.brennan.dungeontrain.net.BuilderProfileDownloadResultPacket;
import games.brennan.dungeontrain.net.BuilderProfilePacket;
import host.HostExample;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Stands in for the editor screen around EditorCreatorLoadController. It presses the controller's
 * buttons, ticks it and feeds it relay replies, then prints each payload the server received and
 * each change to the status note.
 */
public final class CreatorRelayRun {

    private final HostExample host;
    private final EditorCreatorLoadController controller;
    /**
     * Handed to the controller through Host.modal(), so modals the controller opens stack here;
     * later the parent picker is read back with modal.top().
     */
    private final EditorModalHost modal = new EditorModalHost();
    /**
     * Index of the first payload in host.server.received that sent() has not printed yet. sent()
     * advances it, so each payload prints exactly once across the whole run.
     */
    private int seen;
    /**
     * The note status() printed last, starting null. It is compared with the controller's current
     * note so an unchanged status is not printed again after a button press.
     */
    private Object shown;

    private CreatorRelayRun(HostExample host) {
        this.host = host;
        Screen editor = new Screen(Component.literal("Editor")) {};
        host.client.setScreen(editor);
        // Of the four Host callbacks, close only prints a line and afterCommand does nothing.
        controller = new EditorCreatorLoadController(new EditorCreatorLoadController.Host() {
            public Screen screen() {
                return editor;
            }

            public EditorModalHost modal() {
                return modal;
            }

            public void close() {
                System.out.println("    the editor closes");
            }

            public void afterCommand() {}
        });
    }

    public static void run(HostExample host) {
        new CreatorRelayRun(host).drive();
        host.client.setScreen(null); // the editor screen closes for the parts that run after this one
    }

    private void drive() {
        // Two builds for the same creator: relay id 101 with type carriages and flag false, and
        // relay id 102 with type contents and flag true.
        BuilderProfilePacket roster = new BuilderProfilePacket("uuid-ann", "Ann", List.of(
                new BuilderProfilePacket.Entry(101, "carriages", "sky_bridge", "", "", false),
                new BuilderProfilePacket.Entry(102, "contents", "ember_hall", "", "", true)));
        EditorCreatorBuilds.accept(roster);
        System.out.println("creator relay: Ann's roster holds sky_bridge (101, carriages) and ember_hall (102, contents, published)");
        EditorCreatorBuilds.select(101);
        press("load sky_bridge", controller::loadSelected);
        // The first reply is NAME_TAKEN and lists sky_bridge as taken. The second load's reply
        // then reports INSTALLED under the id sky_bridge_2.
        reply(101, Outcome.NAME_TAKEN, "sky_bridge", List.of("sky_bridge"));
        press("load again", controller::loadSelected);
        reply(101, Outcome.INSTALLED, "sky_bridge_2", List.of());
        press("load once more (already here)", controller::loadSelected);
        reply(102, Outcome.INSTALLED, "ember_hall", List.of()); // stale: nothing awaits 102
        // No reply arrives during these 1200 ticks, so any change in the printed status comes from
        // ticking alone.
        for (int i = 0; i < 1200; i++) controller.tick();
        status("1200 ticks without a reply");
        press("go to the loaded build", controller::goToLoadedBuild);
        System.out.println("    commands sent: " + host.client.player.connection.sentCommands);
        // The bridge is told which plot the player stands in, and the next controller.tick() gives
        // the controller a chance to see it.
        EditorTemplateJumpBridge.reportPlot("carriages", "sky_bridge_2", "");
        System.out.println("    the editor reports the player in sky_bridge_2");
        controller.tick();
        // submitSelected is expected to leave a BuilderSubmitNoteScreen on the client. The cast on
        // the next line throws ClassCastException if any other screen is showing.
        press("submit sky_bridge", controller::submitSelected);
        ((BuilderSubmitNoteScreen) host.client.screen).submit("A bridge over the void");
        sent();
        status("note typed");
        for (int i = 0; i < 20; i++) controller.tick();
        System.out.println("    20 ticks later the list is asked for again");
        sent();
        EditorCreatorBuilds.select(102);
        press("withdraw ember_hall", controller::submitSelected);
        // pickLoadParent pushes a CreatorParentPickerScreen onto the modal stack. An empty choice
        // is printed as "(none)" in the line below.
        controller.pickLoadParent();
        CreatorParentPickerScreen picker = (CreatorParentPickerScreen) modal.top();
        System.out.println("  pick a load parent for contents: choices " + picker.choices().stream()
                .map(c -> c.isEmpty() ? "(none)" : c).toList() + ", picked ember_group");
        picker.pick("ember_group");
        press("load ember_hall", controller::loadSelected);
        // A PREFAB_CONFLICT reply is expected to open the conflict screen on the client. reply()
        // always lists "arch" as the conflicting prefab, which is why the answer renames arch to
        // arch_ember.
        reply(102, Outcome.PREFAB_CONFLICT, "ember_hall", List.of());
        BuilderProfilePrefabConflictScreen menu = (BuilderProfilePrefabConflictScreen) host.client.screen;
        System.out.println("    conflict menu lists " + menu.conflicts() + "; keep ours, theirs as arch_ember");
        menu.answer(false, Map.of("arch", "arch_ember"));
        sent();
        reply(102, Outcome.INSTALLED, "ember_hall", List.of());
        System.out.println("  autoload both builds into the workbench");
        // Both roster entries are queued at once. The next two replies answer them: 101 succeeds
        // as sky_bridge_3 and 102 fails.
        controller.autoloadWorkbench(roster.entries());
        sent();
        status(null);
        reply(101, Outcome.INSTALLED, "sky_bridge_3", List.of());
        reply(102, Outcome.FAILED, "ember_hall", List.of());
        press("stage ember_hall", controller::stageSelected);
        System.out.println("  show ember_hall's version strip");
        controller.trackVersionsOf(102, "uuid-ann");
        sent();
        RelayBuildPreviews.acceptVersions(102, new int[] {1, 2});
        System.out.println("  the relay lists versions [1, 2]");
        // Three pages toward older versions, then two toward newer. The sequence number and any
        // payloads are printed after each step.
        for (boolean older : new boolean[] {true, true, true, false, false}) {
            controller.pageVersion(older);
            System.out.println("    page " + (older ? "older" : "newer") + " -> seq " + controller.previewSeq());
            sent();
        }
        reply(102, Outcome.INSTALLED, "ember_hall", List.of()); // the staged download lands
        EditorCreatorBuilds.accept(new BuilderProfilePacket("uuid-ann", "Ann", List.of(
                new BuilderProfilePacket.Entry(103, "tracks", "granite", "", "", false))));
        System.out.println("creator relay: Ann's roster now holds granite (103, tracks)");
        EditorCreatorBuilds.select(103);
        press("load granite", controller::loadSelected);
        // Called directly rather than through reply(), because reply() fixes the type from the
        // relay id (101 gives carriages, anything else gives contents) and always sends an empty
        // fourth field. Here the build needs type tracks and pillar_middle.
        controller.onDownloadResult(new BuilderProfileDownloadResultPacket(103, Outcome.INSTALLED,
                "tracks", "granite", "pillar_middle", List.of(), List.of()));
        status("reply 103 INSTALLED as a pillar middle");
        press("go to the loaded build", controller::goToLoadedBuild);
        List<String> commands = host.client.player.connection.sentCommands;
        // Only the newest command is printed; earlier ones were already shown by the first
        // goToLoadedBuild.
        System.out.println("    command sent: " + commands.get(commands.size() - 1));
    }

    /**
     * Prints the label, runs the button, prints the new payloads, then prints the status only if
     * the note changed.
     */
    private void press(String what, Runnable button) {
        System.out.println("  " + what);
        button.run();
        sent();
        status(null);
    }

    /**
     * The packet's type is derived from the id: 101 becomes "carriages" and every other id, such
     * as 102, becomes "contents". The last list is always ["arch"].
     */
    private void reply(int relayId, Outcome outcome, String id, List<String> taken) {
        controller.onDownloadResult(new BuilderProfileDownloadResultPacket(relayId, outcome,
                relayId == 101 ? "carriages" : "contents", id, "", taken, List.of("arch")));
        status("reply " + relayId + " " + outcome);
    }

    /** Prints the status line under Submit; a press that leaves it as it was prints nothing. */
    private void status(String after) {
        // Objects.equals treats a null note as equal to a null shown value, so a note that stays
        // null is reported as unchanged.
        String note = controller.note();
        // With no caption, an unchanged note prints nothing. With a caption it always prints, for
        // example "note typed: status unchanged" when the note has not moved.
        if (after == null && Objects.equals(note, shown)) return;
        System.out.println("    " + (after == null ? "" : after + ": ") + "status "
                + (Objects.equals(note, shown) ? "unchanged" : "\"" + note + "\""));
        shown = note;
    }

    /** Prints the payloads the server got since the last look. */
    private void sent() {
        // The server's received list only grows during the run, so the seen index stays a valid
        // resume point between calls.
        List<CustomPacketPayload> got = host.server.received;
        for (; seen < got.size(); seen++) {
            CustomPacketPayload p = got.get(seen);
            // Action packets are spelled out with the PNG's byte count, because a record's
            // generated toString would show the byte array's identity rather than its size.
            System.out.println("    sent " + (p instanceof BuilderProfileActionPacket a
                    ? "BuilderProfileActionPacket[relayId=" + a.relayId() + ", submit=" + a.submit()
                            + ", note=" + a.note() + ", png=" + a.png().length + " bytes]"
                    : p));
        }
    }
}
