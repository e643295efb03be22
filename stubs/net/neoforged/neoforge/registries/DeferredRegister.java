// Stand-in for NeoForge's deferred register: entries named in a mod's namespace, made and bound
// when the register is hooked onto the mod bus (standing for the registry event the loader fires
// then); until then they are absent.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    protected final String namespace;
    protected final List<Runnable> binds = new ArrayList<>();

    protected DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    public static Items createItems(String modid) {
        return new Items(modid);
    }

    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        AtomicReference<I> value = new AtomicReference<>();
        binds.add(() -> value.set(registry.register(ResourceLocation.fromNamespaceAndPath(namespace, name), factory.get())));
        return () -> Objects.requireNonNull(value.get(), "registry object not present");
    }

    /**
     * Makes and registers every entry at once and ignores the bus, unlike NeoForge, which listens
     * on it and registers when the loader fires its registry event.
     */
    public void register(IEventBus bus) {
        binds.forEach(Runnable::run);
        binds.clear();
    }

    public static class Items extends DeferredRegister<Item> {
        Items(String namespace) {
            super(null, namespace);
        }

        public DeferredItem<Item> registerSimpleItem(String name) {
            DeferredItem<Item> item = new DeferredItem<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
            binds.add(() -> item.bind(new Item(item.getId().toString())));
            return item;
        }
    }
}
