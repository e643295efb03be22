package games.brennan.dungeontrain.client.menu;

import java.util.List;

/**
 * One row of a command menu: its label and the clickable parts at its right end.
 *
 * @param label the row's text
 * @param subs the sub-parts, left to right
 */
public record CommandMenuEntry(String label, List<String> subs) {}
