package games.brennan.dungeontrain.world;

import games.brennan.dungeontrain.train.CarriageDims;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** The mod's data kept with a level: the carriage size its trains are built to. */
public final class DungeonTrainWorldData extends SavedData {

    /** The name the data is stored under in the level's data storage. */
    public static final String NAME = "dungeontrain";

    /** The carriage size of a world that has none stored. */
    public static final CarriageDims DEFAULT_DIMS = new CarriageDims(9, 7, 7);

    private final CarriageDims dims;

    /**
     * The dims are kept exactly as given and never change afterwards.
     */
    public DungeonTrainWorldData(CarriageDims dims) {
        this.dims = dims;
    }

    /** The level's data, made with {@link #DEFAULT_DIMS} on first use when none is stored. */
    public static DungeonTrainWorldData get(ServerLevel level) {
        // DEFAULT_DIMS is used only when no entry is stored under NAME. An existing entry is
        // returned as stored.
        return level.getDataStorage().computeIfAbsent(() -> new DungeonTrainWorldData(DEFAULT_DIMS), NAME);
    }

    /** The carriage size of this world's trains. */
    public CarriageDims dims() {
        return dims;
    }
}
