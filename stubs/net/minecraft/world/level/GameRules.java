// Stand-in for Minecraft's game rules: the boolean rules the mod reads, on until set.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final Key<BooleanValue> RULE_ANNOUNCE_ADVANCEMENTS = new Key<>();

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    public static final class Key<T> {}

    public static class BooleanValue {
        private boolean value = true;

        public boolean get() {
            return value;
        }

        /**
         * The server is ignored, whereas Minecraft's rule also runs its change callback with it.
         */
        public void set(boolean value, MinecraftServer server) {
            this.value = value;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> new BooleanValue());
    }
}
