// Stand-in for Minecraft's render types: named batches.
package net.minecraft.client.renderer;

/**
 * Equal by name here, unlike Minecraft's render type classes.
 */
public record RenderType(String name) {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType LIGHTNING = new RenderType("lightning");

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType lightning() {
        return LIGHTNING;
    }
}
