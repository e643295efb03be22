// Stand-in for Minecraft's registry access: a registry per key, empty until the host fills it.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        // Makes an empty registry instead of throwing as Minecraft does.
        return (Registry<T>) registries.computeIfAbsent(key, k -> new Registry<>());
    }
}
