// Stand-in for Minecraft's game rules: boolean rules by key, reading their default until set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_ANNOUNCE_ADVANCEMENTS = new Key<>("announceAdvancements", true);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public record Key<T>(String id, boolean defaultValue) {}

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue()));
    }
}
