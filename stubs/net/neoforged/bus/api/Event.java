// Stand-in for NeoForge's event bus: base of every event; keeps the cancelled flag.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
