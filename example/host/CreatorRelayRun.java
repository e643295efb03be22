// Host example part: the editor's creator-relay controls. The editor screen that owns the
// controller is not part of this code (and the controller is package-private to it), so this plays
// that screen by reflection: it hands the controller a Host, presses its buttons, ticks it, and plays
// the relay's replies. Not mod code.
package host;

import games.brennan.dungeontrain.builder.relay.BuilderRelayDownload.Outcome;
import games.brennan.dungeontrain.client.builder.BuilderProfilePrefabConflictScreen;
import games.brennan.dungeontrain.client.builder.BuilderSubmitNoteScreen;
import games.brennan.dungeontrain.client.builder.RelayBuildPreviews;
import games.brennan.dungeontrain.client.menu.CreatorParentPickerScreen;
import games.brennan.dungeontrain.client.menu.editorscreen.EditorCreatorBuilds;
import games.brennan.dungeontrain.client.menu.editorscreen.EditorModalHost;
import games.brennan.dungeontrain.client.menu.editorscreen.EditorTemplateJumpBridge;
import games.brennan.dungeontrain.net.BuilderProfileActionPacket;
import games.brennan.dungeontrain.net.BuilderProfileDownloadResultPacket;
import games.brennan.dungeontrain.net.BuilderProfilePacket;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

final class CreatorRelayRun {
    private static final String CONTROLLER = "games.brennan.dungeontrain.client.menu.editorscreen.EditorCreatorLoadController";

    private final HostExample host;
    private final Object controller;
    private final EditorModalHost modal = new EditorModalHost();
    private int seen;
    private Object shown;

    private CreatorRelayRun(HostExample host) throws ReflectiveOperationException {
        this.host = host;
        Class<?> type = Class.forName(CONTROLLER);
        Class<?> hostType = Class.forName(CONTROLLER + "$Host");
        Screen editor = new Screen(Component.literal("Editor")) {};
        host.client.setScreen(editor);
        Object screenHost = Proxy.newProxyInstance(hostType.getClassLoader(), new Class<?>[] {hostType},
                (proxy, m, args) -> switch (m.getName()) {
                    case "screen" -> editor;
                    case "modal" -> modal;
                    case "close" -> { System.out.println("    the editor closes"); yield null; }
                    default -> null;
                });
        Constructor<?> ctor = type.getDeclaredConstructor(hostType);
        ctor.setAccessible(true);
        controller = ctor.newInstance(screenHost);
    }

    static void run(HostExample host) {
        try {
            new CreatorRelayRun(host).drive();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void drive() throws ReflectiveOperationException {
        BuilderProfilePacket roster = new BuilderProfilePacket("uuid-ann", "Ann", List.of(
                new BuilderProfilePacket.Entry(101, "carriages", "sky_bridge", "", "", false),
                new BuilderProfilePacket.Entry(102, "contents", "ember_hall", "", "", true)));
        EditorCreatorBuilds.accept(roster);
        System.out.println("creator relay: Ann's roster holds sky_bridge (101, carriages) and ember_hall (102, contents, published)");
        EditorCreatorBuilds.select(101);
        press("load sky_bridge", "loadSelected");
        reply(101, Outcome.NAME_TAKEN, "sky_bridge", List.of("sky_bridge"));
        press("load again", "loadSelected");
        reply(101, Outcome.INSTALLED, "sky_bridge_2", List.of());
        press("load once more (already here)", "loadSelected");
        reply(102, Outcome.INSTALLED, "ember_hall", List.of()); // stale: nothing awaits 102
        for (int i = 0; i < 1200; i++) call("tick");
        status("1200 ticks without a reply");
        press("go to the loaded build", "goToLoadedBuild");
        System.out.println("    commands sent: " + host.client.player.connection.commands);
        EditorTemplateJumpBridge.reportPlot("carriages", "sky_bridge_2", "");
        System.out.println("    the editor reports the player in sky_bridge_2");
        call("tick");
        press("submit sky_bridge", "submitSelected");
        ((BuilderSubmitNoteScreen) host.client.screen).submit("A bridge over the void");
        sent();
        status("note typed");
        for (int i = 0; i < 20; i++) call("tick");
        System.out.println("    20 ticks later the list is asked for again");
        sent();
        EditorCreatorBuilds.select(102);
        press("withdraw ember_hall", "submitSelected");
        call("pickLoadParent");
        CreatorParentPickerScreen picker = (CreatorParentPickerScreen) modal.top();
        System.out.println("  pick a load parent for contents: choices " + picker.choices().stream()
                .map(c -> c.isEmpty() ? "(none)" : c).toList() + ", picked ember_group");
        picker.pick("ember_group");
        press("load ember_hall", "loadSelected");
        reply(102, Outcome.PREFAB_CONFLICT, "ember_hall", List.of());
        BuilderProfilePrefabConflictScreen menu = (BuilderProfilePrefabConflictScreen) host.client.screen;
        System.out.println("    conflict menu lists " + menu.conflicts() + "; keep ours, theirs as arch_ember");
        menu.answer(false, Map.of("arch", "arch_ember"));
        sent();
        reply(102, Outcome.INSTALLED, "ember_hall", List.of());
        System.out.println("  autoload both builds into the workbench");
        call("autoloadWorkbench", roster.entries());
        sent();
        status(null);
        reply(101, Outcome.INSTALLED, "sky_bridge_3", List.of());
        reply(102, Outcome.FAILED, "ember_hall", List.of());
        press("stage ember_hall", "stageSelected");
        System.out.println("  show ember_hall's version strip");
        call("trackVersionsOf", 102, "uuid-ann");
        sent();
        RelayBuildPreviews.acceptVersions(102, new int[] {1, 2});
        System.out.println("  the relay lists versions [1, 2]");
        for (boolean older : new boolean[] {true, true, true, false, false}) {
            call("pageVersion", older);
            System.out.println("    page " + (older ? "older" : "newer") + " -> seq " + call("previewSeq"));
            sent();
        }
    }

    private void press(String what, String method) throws ReflectiveOperationException {
        System.out.println("  " + what);
        call(method);
        sent();
        status(null);
    }

    private void reply(int relayId, Outcome outcome, String id, List<String> taken) throws ReflectiveOperationException {
        call("onDownloadResult", new BuilderProfileDownloadResultPacket(relayId, outcome,
                relayId == 101 ? "carriages" : "contents", id, "", taken, List.of("arch")));
        status("reply " + relayId + " " + outcome);
    }

    /** Prints the status line under Submit; a press that leaves it as it was prints nothing. */
    private void status(String after) throws ReflectiveOperationException {
        Object note = call("note");
        if (after == null && java.util.Objects.equals(note, shown)) return;
        System.out.println("    " + (after == null ? "" : after + ": ") + "status "
                + (java.util.Objects.equals(note, shown) ? "unchanged" : "\"" + note + "\""));
        shown = note;
    }

    /** Prints the payloads the server got since the last look. */
    private void sent() {
        List<CustomPacketPayload> got = host.server.received;
        for (; seen < got.size(); seen++) {
            CustomPacketPayload p = got.get(seen);
            System.out.println("    sent " + (p instanceof BuilderProfileActionPacket a
                    ? "BuilderProfileActionPacket[relayId=" + a.relayId() + ", submit=" + a.submit()
                            + ", note=" + a.note() + ", png=" + a.png().length + " bytes]"
                    : p));
        }
    }

    private Object call(String name, Object... args) throws ReflectiveOperationException {
        for (Method m : controller.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(controller, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
