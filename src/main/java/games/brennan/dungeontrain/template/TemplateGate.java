package games.brennan.dungeontrain.template;

import games.brennan.dungeontrain.worldgen.TrainPhase;

import java.util.Set;

/**
 * When a template may appear: from {@code minLevel} up to {@code maxLevel} ({@code -1} for no
 * upper bound), and only in the listed phases.
 */
public record TemplateGate(int minLevel, int maxLevel, Set<TrainPhase> phases) {}
