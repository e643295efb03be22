/*
 * Builds an immutable set of axis-aligned boxes, each tied to a caller handle, stored as parallel
 * coordinate arrays plus one union box spanning them all. A caller first uses mayContain as a
 * cheap rejection against the union, then walks hits by calling nextCandidate repeatedly with the
 * previous result plus one, and fetches each hit's handle with handle. Boxes are read once at
 * build time through a BoxReader, in min-x, min-y, min-z, max-x, max-y, max-z order.
 */
package games.brennan.dungeontrain.ship;

import java.util.List;

/**
 * A small immutable spatial index over carriage boxes. Containment returns candidates in the
 * stable input order, avoiding a repeated exact check against every carriage.
 */
public final class CarriageBoxIndex<T> {

    @FunctionalInterface
    public interface BoxReader<T> {
        /**
         * The same six-slot array is passed for every handle, so each call overwrites the previous
         * box.
         */
        void read(T handle, double[] out);
    }

    /**
     * Inverted union bounds, with positive-infinity minimums and negative-infinity maximums, make
     * mayContain false for every point; empty() shares this one instance across all type arguments
     * through an unchecked cast, which works because it holds no handles.
     */
    private static final CarriageBoxIndex<?> EMPTY = new CarriageBoxIndex<>(
        new Object[0], new double[0], new double[0], new double[0], new double[0], new double[0],
        new double[0], Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY,
        Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

    private final Object[] handles;
    private final double[] minX;
    private final double[] minY;
    private final double[] minZ;
    private final double[] maxX;
    private final double[] maxY;
    private final double[] maxZ;
    private final double unionMinX;
    private final double unionMinY;
    private final double unionMinZ;
    private final double unionMaxX;
    private final double unionMaxY;
    private final double unionMaxZ;

    private CarriageBoxIndex(
        Object[] handles, double[] minX, double[] minY, double[] minZ,
        double[] maxX, double[] maxY, double[] maxZ,
        double unionMinX, double unionMinY, double unionMinZ,
        double unionMaxX, double unionMaxY, double unionMaxZ
    ) {
        this.handles = handles;
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        this.unionMinX = unionMinX;
        this.unionMinY = unionMinY;
        this.unionMinZ = unionMinZ;
        this.unionMaxX = unionMaxX;
        this.unionMaxY = unionMaxY;
        this.unionMaxZ = unionMaxZ;
    }

    @SuppressWarnings("unchecked")
    public static <T> CarriageBoxIndex<T> empty() {
        return (CarriageBoxIndex<T>) EMPTY;
    }

    /** Builds an immutable index, skipping degenerate boxes and expanding each accepted span by
     * {@code margin} on every side. */
    public static <T> CarriageBoxIndex<T> of(List<T> handles, BoxReader<T> reader, double margin) {
        // The negated comparison also rejects NaN, since NaN >= 0.0 is false.
        if (!(margin >= 0.0)) throw new IllegalArgumentException("margin must be a non-negative number, got " + margin);
        if (handles.isEmpty()) return empty();
        int n = handles.size();
        Object[] keep = new Object[n];
        double[] minX = new double[n];
        double[] minY = new double[n];
        double[] minZ = new double[n];
        double[] maxX = new double[n];
        double[] maxY = new double[n];
        double[] maxZ = new double[n];
        double[] box = new double[6];
        double uMinX = Double.POSITIVE_INFINITY;
        double uMinY = Double.POSITIVE_INFINITY;
        double uMinZ = Double.POSITIVE_INFINITY;
        double uMaxX = Double.NEGATIVE_INFINITY;
        double uMaxY = Double.NEGATIVE_INFINITY;
        double uMaxZ = Double.NEGATIVE_INFINITY;
        int count = 0;

        for (T handle : handles) {
            reader.read(handle, box);
            // Skipped boxes take no slot, so indices count accepted boxes only: inputs A,
            // degenerate B, C give C the index 1.
            if (ShipAabbs.isDegenerate(box[0], box[1], box[2], box[3], box[4], box[5])) continue;
            keep[count] = handle;
            // With minX 10, maxX 12 and margin 2, the stored span is 8 to 14, and the union grows
            // from these widened values.
            minX[count] = box[0] - margin;
            minY[count] = box[1] - margin;
            minZ[count] = box[2] - margin;
            maxX[count] = box[3] + margin;
            maxY[count] = box[4] + margin;
            maxZ[count] = box[5] + margin;
            uMinX = Math.min(uMinX, minX[count]);
            uMinY = Math.min(uMinY, minY[count]);
            uMinZ = Math.min(uMinZ, minZ[count]);
            uMaxX = Math.max(uMaxX, maxX[count]);
            uMaxY = Math.max(uMaxY, maxY[count]);
            uMaxZ = Math.max(uMaxZ, maxZ[count]);
            count++;
        }
        // Reached when every box was degenerate, returning the shared empty instance instead of
        // zero-length arrays.
        if (count == 0) return empty();
        return new CarriageBoxIndex<>(trim(keep, count), trim(minX, count), trim(minY, count), trim(minZ, count),
            trim(maxX, count), trim(maxY, count), trim(maxZ, count),
            uMinX, uMinY, uMinZ, uMaxX, uMaxY, uMaxZ);
    }

    public int size() {
        return handles.length;
    }

    /** Returns whether the point could be contained in any indexed, margin-expanded box. */
    public boolean mayContain(double x, double y, double z) {
        return x >= unionMinX && x <= unionMaxX
            && y >= unionMinY && y <= unionMaxY
            && z >= unionMinZ && z <= unionMaxZ;
    }

    /** Returns the next stable-order candidate at or after {@code from}, or -1. */
    public int nextCandidate(double x, double y, double z, int from) {
        // A negative from is treated as 0, and a from at or past the end returns -1; bounds are
        // inclusive, so a point on a face matches.
        for (int i = Math.max(from, 0); i < handles.length; i++) {
            if (x >= minX[i] && x <= maxX[i]
                && y >= minY[i] && y <= maxY[i]
                && z >= minZ[i] && z <= maxZ[i]) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public T handle(int i) {
        return (T) handles[i];
    }

    private static Object[] trim(Object[] a, int n) {
        // Returns the same array when no box was skipped, avoiding a copy.
        if (n == a.length) return a;
        Object[] out = new Object[n];
        System.arraycopy(a, 0, out, 0, n);
        return out;
    }

    private static double[] trim(double[] a, int n) {
        if (n == a.length) return a;
        double[] out = new double[n];
        System.arraycopy(a, 0, out, 0, n);
        return out;
    }
}
