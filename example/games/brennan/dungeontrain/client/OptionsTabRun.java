// The options tab part of the host example: prints each options tab's rows with their icons.
// ClientOptionsIcons.of is package-level (the settings list that calls it is not part of this
// code), so this part sits in its package.
package games.brennan.dungeontrain.client;

import host.HostExample;

/**
 * Runs with no instances; everything goes through run.
 */
public final class OptionsTabRun {
    private OptionsTabRun() {}

    public static void run(HostExample host) {
        for (ClientOptionsTab tab : ClientOptionsTab.values()) {
            // The tab is made active first because the title and rows below are read from
            // active(), not from the loop variable.
            ClientOptionsTab.select(tab);
            StringBuilder line = new StringBuilder("options tab " + ClientOptionsTab.active().titleKey() + ":");
            for (ClientOptionsTab.Row row : ClientOptionsTab.rowsFor(ClientOptionsTab.active(), false, true, true)) {
                // A row that starts a group gets a " |" before it, so groups show on the printed
                // line.
                line.append(ClientOptionsTab.startsGroup(row) ? " |" : "").append(' ').append(row).append('=');
                try {
                    SettingsRowList.Icon icon = ClientOptionsIcons.of(row);
                    line.append(icon.item() != null ? icon.item() : icon.sprite() + "@" + icon.size());
                } catch (IllegalArgumentException e) {
                    // A row that ClientOptionsIcons.of refuses is marked in place, and the rest of
                    // the tab's rows still print.
                    line.append("(refused: expanded)");
                }
            }
            System.out.println(line);
        }
    }
}
