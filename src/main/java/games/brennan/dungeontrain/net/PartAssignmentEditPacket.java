package games.brennan.dungeontrain.net;

import games.brennan.dungeontrain.train.CarriagePartKind;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * An edit of the parts assigned to a position ({@code kind}) of carriage variant
 * {@code variantId}: {@code op} on the entry {@code name}, with {@code value} as the op's number
 * (a step, a typed value or a phase slot) and {@code stageId} for {@link Op#SET_STAGE}.
 */
public record PartAssignmentEditPacket(Op op, String variantId, CarriagePartKind kind, String name, int value,
                                       String stageId) implements CustomPacketPayload {

    public static final Type<PartAssignmentEditPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("dungeontrain", "part_assignment_edit"));

    /** What the edit does. */
    public enum Op {
        ADD, REMOVE, CLEAR, PREVIEW_ENTRY,
        BUMP_WEIGHT, SET_WEIGHT, BUMP_MIN_LEVEL, SET_MIN_LEVEL, BUMP_MAX_LEVEL, SET_MAX_LEVEL,
        /**
         * Only SET_STAGE reads stageId. The other ops carry their number in value as a step, a
         * typed value or a phase slot.
         */
        TOGGLE_PHASE, TOGGLE_OTHER_PHASES, CYCLE_SIDE_MODE, CYCLE_END_MODE, SET_STAGE
    }

    /** An edit that names no stage. */
    public PartAssignmentEditPacket(Op op, String variantId, CarriagePartKind kind, String name, int value) {
        // The stage id is empty rather than null, so the field is always set.
        this(op, variantId, kind, name, value, "");
    }

    @Override
    public Type<PartAssignmentEditPacket> type() {
        return TYPE;
    }
}
