// Stand-in for Minecraft's random source, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Offers five draws over java.util.Random, unlike Minecraft's RandomSource, which also has floats,
 * longs, seeding and forking.
 */
public interface RandomSource {
    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt() {
                return r.nextInt();
            }

            @Override
            public int nextInt(int bound) {
                return r.nextInt(bound);
            }

            @Override
            public boolean nextBoolean() {
                return r.nextBoolean();
            }

            @Override
            public double nextDouble() {
                return r.nextDouble();
            }

            @Override
            public double nextGaussian() {
                return r.nextGaussian();
            }
        };
    }

    int nextInt();

    int nextInt(int bound);

    boolean nextBoolean();

    double nextDouble();

    double nextGaussian();
}
