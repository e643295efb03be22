// Stand-in for NeoForge's client hooks: an effect is drawn in the inventory when its icon is shown.
package net.neoforged.neoforge.client;

import net.minecraft.world.effect.MobEffectInstance;

public final class ClientHooks {
    private ClientHooks() {}

    public static boolean shouldRenderEffect(MobEffectInstance effect) {
        return effect.showIcon();
    }
}
