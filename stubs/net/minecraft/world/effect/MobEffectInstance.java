// Stand-in for Minecraft's active potion effect: its name and whether its icon is shown.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final String effect;
    private final boolean showIcon;

    public MobEffectInstance(String effect, boolean showIcon) {
        this.effect = effect;
        this.showIcon = showIcon;
    }

    public boolean showIcon() {
        return showIcon;
    }

    @Override
    public String toString() {
        return effect;
    }
}
