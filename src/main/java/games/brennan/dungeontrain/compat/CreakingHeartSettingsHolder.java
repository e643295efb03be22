package games.brennan.dungeontrain.compat;

/** A block entity that keeps {@link CreakingHeartSettings}: a creaking heart the mod has configured. */
public interface CreakingHeartSettingsHolder {}
