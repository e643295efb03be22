package games.brennan.dungeontrain.net;

import java.util.List;

/**
 * The blocks of a stage as the server syncs them to its panel. The sync is sent by the server,
 * which is not part of this code, so only its entries are here.
 */
public final class StageBlocksSyncPacket {

    /**
     * Holds only the entry records; it cannot be instantiated outside this class.
     */
    private StageBlocksSyncPacket() {}

    /** A block the stage uses, and how many times. */
    public record BlockCount(String blockId, int count) {}

    /** A part placed in the stage, and the blocks it uses. */
    public record PartEntry(String name, List<String> blockIds) {}
}
