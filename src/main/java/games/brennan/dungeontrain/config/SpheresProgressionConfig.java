package games.brennan.dungeontrain.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Where the Spheres stretch lies in each lap of the world, in blocks along x. A lap is a lead-in
 * stretch followed by the Spheres stretch; inside the Spheres stretch the end sky starts at
 * {@link Segments#endSkyStart()} and the last {@link #exitVoidBlocks()} blocks are its exit void.
 */
public final class SpheresProgressionConfig {

    public static final ModConfigSpec SPEC;

    private static final ModConfigSpec.LongValue LEAD_BLOCKS;
    private static final ModConfigSpec.LongValue SPHERES_BLOCKS;
    private static final ModConfigSpec.LongValue END_SKY_START;
    private static final ModConfigSpec.LongValue EXIT_VOID_BLOCKS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("spheres");
        // Both stretch lengths are at least 1. With the defaults a lap is 12,000 + 3,000 = 15,000
        // blocks, and the Spheres stretch covers lap offsets 12,000 to 15,000.
        LEAD_BLOCKS = builder.comment("Blocks of each lap before the Spheres stretch begins.")
            .defineInRange("leadBlocks", 12_000L, 1L, 10_000_000L);
        SPHERES_BLOCKS = builder.comment("Length of the Spheres stretch at the end of each lap.")
            .defineInRange("spheresBlocks", 3_000L, 1L, 10_000_000L);
        // Each range is checked on its own; these offsets are not compared with spheresBlocks
        // here. With the defaults the end sky starts at lap offset 12,600 and the exit void covers
        // 14,600 to 15,000.
        END_SKY_START = builder.comment("Offset into the Spheres stretch where the end sky begins.")
            .defineInRange("endSkyStart", 600L, 0L, 10_000_000L);
        EXIT_VOID_BLOCKS = builder.comment("Blocks of void at the exit of the Spheres stretch.")
            .defineInRange("exitVoidBlocks", 400L, 0L, 10_000_000L);
        builder.pop();
        SPEC = builder.build();
    }

    private SpheresProgressionConfig() {}

    /** The lengths that lay out one lap. */
    public record Segments(long leadLength, long spheresLength, long endSkyStart) {}

    /** The lap layout as configured now. */
    public static Segments segments() {
        // Reads the live values on each call; a caller that keeps a Segments keeps the values from
        // that moment.
        return new Segments(LEAD_BLOCKS.get(), SPHERES_BLOCKS.get(), END_SKY_START.get());
    }

    /** Blocks of void at the exit of the Spheres stretch. */
    public static long exitVoidBlocks() {
        return EXIT_VOID_BLOCKS.get();
    }
}
