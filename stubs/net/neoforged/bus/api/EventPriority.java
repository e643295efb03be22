// Stand-in for NeoForge's event bus: listener order, highest first.
package net.neoforged.bus.api;

public enum EventPriority {
    HIGHEST, NORMAL, LOW, LOWEST
}
