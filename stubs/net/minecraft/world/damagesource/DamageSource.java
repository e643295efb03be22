// Stand-in for Minecraft's damage source: what hurt an entity, by message id.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {
}
