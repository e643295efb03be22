// Stand-in for Minecraft's menu slot: its place in the panel and whether it is in use.
package net.minecraft.world.inventory;

public class Slot {
    public final int x;
    public final int y;
    public boolean active = true;

    public Slot(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean isActive() {
        return active;
    }
}
