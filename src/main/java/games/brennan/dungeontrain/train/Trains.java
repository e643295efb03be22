package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.ship.ManagedShip;
import games.brennan.dungeontrain.ship.Shipyards;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.level.Level;

import org.joml.Vector3dc;

/** The level's trains, read off its shipyard: each train's carriages in train order. */
public final class Trains {

    private Trains() {}

    /** Source of a carriage's target velocity, in blocks per second. */
    public interface VelocityProvider {
        Vector3dc getTargetVelocity();
    }

    /** One carriage of a train: its ship and the provider driving it. */
    public record Carriage(ManagedShip ship, VelocityProvider provider) {}

    /**
     * Trains by id, in the order their first carriage joined the shipyard; each list is sorted by
     * place in the train, lead first.
     */
    public static Map<UUID, List<Carriage>> byTrainId(Level level) {
        // LinkedHashMap keeps trains in the order findAll first returns one of their carriages.
        Map<UUID, List<Carriage>> trains = new LinkedHashMap<>();
        for (ManagedShip ship : Shipyards.of(level).findAll()) {
            // Every ship is grouped, resident or not.
            trains.computeIfAbsent(ship.trainId(), id -> new ArrayList<>())
                .add(new Carriage(ship, ship.provider()));
        }
        for (List<Carriage> train : trains.values()) {
            // List.sort is stable. Lowest carriageIndex leads, and equal indices keep shipyard
            // order.
            train.sort(Comparator.comparingInt(c -> c.ship().carriageIndex()));
        }
        return trains;
    }

    /** Every carriage of every train. */
    public static List<Carriage> allCarriages(Level level) {
        // Trains follow byTrainId order, and each train's carriages come lead first.
        List<Carriage> all = new ArrayList<>();
        for (List<Carriage> train : byTrainId(level).values()) all.addAll(train);
        return all;
    }

    /** The lead carriage of a non-empty train. */
    public static Carriage lead(List<Carriage> train) {
        // An empty list throws IndexOutOfBoundsException. byTrainId never builds an empty train.
        return train.get(0);
    }
}
