// Stand-in for Minecraft's collision context (who is colliding); carries nothing here.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        // A new object each call, unlike Minecraft, which returns one shared empty context.
        return new CollisionContext() {};
    }
}
