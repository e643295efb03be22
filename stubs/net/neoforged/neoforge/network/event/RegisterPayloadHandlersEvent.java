// Stand-in for NeoForge's networking: the mod-bus event where payload types are registered.
package net.neoforged.neoforge.network.event;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * NeoForge's also implements IModBusEvent, marking it a mod-bus event.
 */
public class RegisterPayloadHandlersEvent extends Event {
    private final List<PayloadRegistrar> registrars = new ArrayList<>();

    public PayloadRegistrar registrar(String version) {
        PayloadRegistrar r = new PayloadRegistrar(version);
        registrars.add(r);
        return r;
    }

    public List<PayloadRegistrar> registrars() {
        return registrars;
    }
}
