/*
 * For the carriage, contents and pillar-top track stores alike, an unknown id reads as weight 1
 * with a gate of 0, -1 and every phase. Applied meta must read back equal after
 * StoreRegistry.clearAll(), copy must duplicate it under a new id, and copying from an id that has
 * no entry returns false.
 */
package games.brennan.dungeontrain.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.editor.StoreRegistry;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.worldgen.TrainPhase;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class TemplateWeightStoreTest {

    @Test
    void appliedMetaReadsBackFromTheStoreAndCopies() throws IOException {
        // A random id keeps entries written by earlier runs from being read back as this run's.
        String id = "w" + UUID.randomUUID();
        TemplateGate gate = new TemplateGate(3, 9, EnumSet.of(TrainPhase.SPHERES));
        TemplateMeta flat = new TemplateMeta(7, gate, null);
        TemplateMeta track = new TemplateMeta(4, gate, null, "grouped")
            .withGroups(List.of("a", "b")).withGroupWeights(Map.of("a", 2, "b", 5));
        record Case(TemplateWeightStore store, TemplateMeta meta) {}
        for (Case c : List.of(new Case(TemplateWeightStore.carriages(), flat),
                new Case(TemplateWeightStore.contents(), flat),
                new Case(TemplateWeightStore.trackSide(TrackKind.PILLAR_TOP), track))) {
            assertEquals(1, c.store().meta(id).weight());
            assertEquals(new TemplateGate(0, -1, EnumSet.allOf(TrainPhase.class)), c.store().meta(id).gate());
            c.store().apply(id, c.meta());
            // Clearing the registries between apply and read makes the check cover only what the
            // store itself keeps.
            StoreRegistry.clearAll();
            assertEquals(c.meta(), c.store().meta(id));
            assertTrue(c.store().copy(id, id + "-copy"));
            assertEquals(c.meta(), c.store().meta(id + "-copy"));
            assertFalse(c.store().copy(id + "-none", id));
        }
    }
}
