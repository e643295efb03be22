package games.brennan.dungeontrain.train;

import games.brennan.dungeontrain.template.TemplateGate;

/** The parts assigned to one position of a carriage variant. */
public final class CarriagePartAssignment {

    /**
     * No instances are ever made; the class only scopes WeightedName.
     */
    private CarriagePartAssignment() {}

    /** One assigned part: its name, pick weight, gate and stage ({@code ""} for none). */
    public record WeightedName(String name, int weight, TemplateGate gate, String stageId) {}
}
