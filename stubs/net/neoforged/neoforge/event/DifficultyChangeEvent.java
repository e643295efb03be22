// Stand-in for NeoForge's difficulty-change event, posted on the game bus by the server.
package net.neoforged.neoforge.event;

import net.minecraft.world.Difficulty;
import net.neoforged.bus.api.Event;

public class DifficultyChangeEvent extends Event {
    /**
     * Both difficulties are dropped here; NeoForge's event returns them from getters.
     */
    public DifficultyChangeEvent(Difficulty difficulty, Difficulty oldDifficulty) {}
}
