// Stand-in for NeoForge's deferred register: its entries are made and registered once it is
// hooked onto the mod bus (the loader's registration phase); until then they are absent.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public record DeferredRegister<T>(Registry<T> registry, String namespace, List<Runnable> pending) {
    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace, new ArrayList<>());
    }

    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        AtomicReference<I> value = new AtomicReference<>();
        pending.add(() -> value.set(registry.register(ResourceLocation.fromNamespaceAndPath(namespace, name), factory.get())));
        return () -> Objects.requireNonNull(value.get(), "registry object not present");
    }

    public void register(IEventBus modBus) {
        pending.forEach(Runnable::run);
        pending.clear();
    }
}
