package games.brennan.dungeontrain.compat;

import games.brennan.dungeontrain.template.TemplateGate;

/**
 * What a creaking heart spawns: by day and/or by night, between {@code minCount} and
 * {@code maxCount} creakings, within the levels and phases of {@code gate}.
 */
public record CreakingHeartSettings(boolean day, boolean night, int minCount, int maxCount, TemplateGate gate) {}
