package games.brennan.dungeontrain.template;

import java.util.List;
import java.util.Map;

/**
 * A template's weight-pool facets: weight, gate, stage and, for track kinds, mode, groups and
 * per-group weights ({@code mode} null and no groups elsewhere).
 */
public record TemplateMeta(int weight, TemplateGate gate, String stageId, String mode,
                           List<String> groups, Map<String, Integer> groupWeights) {

    /** Meta without mode or groups. */
    public TemplateMeta(int weight, TemplateGate gate, String stageId) {
        // Passes a null mode on, and the four-argument constructor then adds the empty groups.
        this(weight, gate, stageId, null);
    }

    /** Meta with a mode and no groups. */
    public TemplateMeta(int weight, TemplateGate gate, String stageId, String mode) {
        // List.of() and Map.of() cannot be modified, so groups are changed by building new meta
        // with withGroups or withGroupWeights.
        this(weight, gate, stageId, mode, List.of(), Map.of());
    }

    /** This meta with {@code groups}. */
    public TemplateMeta withGroups(List<String> groups) {
        return new TemplateMeta(weight, gate, stageId, mode, groups, groupWeights);
    }

    /** This meta with {@code groupWeights}. */
    public TemplateMeta withGroupWeights(Map<String, Integer> groupWeights) {
        return new TemplateMeta(weight, gate, stageId, mode, groups, groupWeights);
    }

    /** Whether the template belongs to any group. */
    public boolean hasGroups() {
        // A null groups counts as no groups, so this answers false rather than throwing.
        return groups != null && !groups.isEmpty();
    }
}
