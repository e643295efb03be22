// Stand-in for the FML mod loader: finds the @Mod classes beside each META-INF/neoforge.mods.toml
// on the classpath, constructs them, registers their @EventBusSubscriber classes on the game bus
// (client ones only on the client dist) and posts the mod-bus registration events.
package net.neoforged.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Finds mods only under directory classpath roots and skips jars; beyond payload registration it
 * posts none of FML's lifecycle events, such as common setup.
 */
public final class ModLoader {
    private static final Map<String, ModContainer> LOADED = new LinkedHashMap<>();
    private static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();

    private ModLoader() {}

    /** Loads every mod on the classpath once; later calls return what the first one loaded. */
    public static synchronized Map<String, ModContainer> load(Dist dist) {
        if (!LOADED.isEmpty()) return LOADED;
        List<Class<?>> classes = scan();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModContainer container = new ModContainer(mod.value());
            LOADED.put(mod.value(), container);
            construct(c, container);
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // A subscriber with the default empty modid is skipped here, while FML gives it the
            // mod of its own file.
            if (sub == null || !LOADED.containsKey(sub.modid())) continue;
            if (!Arrays.asList(sub.value()).contains(dist)) continue;
            NeoForge.EVENT_BUS.register(c);
            SUBSCRIBERS.add(c);
        }
        for (ModContainer container : LOADED.values()) {
            RegisterPayloadHandlersEvent payloads = new RegisterPayloadHandlersEvent();
            container.getEventBus().post(payloads);
            PacketDistributor.registerAll(payloads);
        }
        return LOADED;
    }

    /** The subscriber classes registered by {@link #load}. */
    public static List<Class<?>> subscribers() {
        return SUBSCRIBERS;
    }

    private static void construct(Class<?> c, ModContainer container) {
        try {
            // Takes the first public constructor and passes the mod bus for any parameter that is
            // not a ModContainer, so a Dist parameter, which FML accepts, fails here.
            Constructor<?> ctor = c.getConstructors()[0];
            Object[] args = Arrays.stream(ctor.getParameterTypes())
                    .map(t -> t == ModContainer.class ? container : container.getEventBus())
                    .toArray();
            ctor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not construct " + c.getName(), e);
        }
    }

    private static List<Class<?>> scan() {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                if (!"file".equals(url.getProtocol())) continue;
                Path root = Path.of(url.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(f).toString().replace('/', '.');
                        found.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                    }
                }
            }
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("mod scan failed", e);
        }
        return found;
    }
}
