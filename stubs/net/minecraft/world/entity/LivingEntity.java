// Stand-in for Minecraft's living entity: an entity with health.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private float health = 20.0F;
    private final List<MobEffectInstance> effects = new ArrayList<>();

    public LivingEntity(Level level, float width, float height) {
        super(level, width, height);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects;
    }

    public boolean addEffect(MobEffectInstance effect) {
        return effects.add(effect);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    /** Takes {@code amount} off the health, down to zero. */
    public boolean hurt(DamageSource source, float amount) {
        // Always true with no armour, invulnerability ticks or death handling, unlike Minecraft,
        // where hurt can return false.
        health = Math.max(0.0F, health - amount);
        return true;
    }
}
