package games.brennan.dungeontrain.train;

import java.util.Optional;

/** How much of a carriage group a piece of contents spans. */
public enum ContentsSize {
    /** Half of the group. */
    HALF(2);

    private final int parts;

    ContentsSize(int parts) {
        this.parts = parts;
    }

    /**
     * The shell this size takes in a group of {@code groupSize} carriages of {@code dims}: the
     * group's length split in {@code parts} (rounded down), same height and width; empty when the
     * group has fewer carriages than parts.
     */
    public Optional<CarriageDims> shellDims(CarriageDims dims, int groupSize) {
        // A groupSize below parts, including zero or a negative one, gives empty.
        if (groupSize < parts) return Optional.empty();
        // Multiplying before dividing rounds once. Example: 3 carriages of length 9 give 27 / 2 =
        // 13.
        return Optional.of(new CarriageDims(dims.length() * groupSize / parts, dims.height(), dims.width()));
    }
}
