package games.brennan.dungeontrain.client.menu.plot;

import games.brennan.dungeontrain.editor.PlotCategory;
import games.brennan.dungeontrain.portal.PortalRoomCopiesVariant;

/**
 * Maps each plot row to the {@code /dungeontrain} command the row's
 * visit button sends. Most rows defer to {@link PlotCategory#command} for the
 * {@code enter} verb; the tracks category needs a domain-specific switch
 * because chunk frames live under {@code editor track enter} (no subcommand)
 * while pillars/adjuncts/tunnels each have their own subcommand.
 */
public final class EditorPlotTeleport {

    private EditorPlotTeleport() {}

    /**
     * {@code /dungeontrain} subcommand that teleports the calling player to the
     * given plot, or null when the category has no such command.
     */
    public static String commandFor(PlotCategory category, String modelId, String modelName) {
        if (category == null) return null;
        // Tracks bypass the category's own enter command because the target subcommand depends on
        // the model id prefix.
        if (category == PlotCategory.TRACKS) return trackTeleportCommand(modelId);
        // An empty Optional from the category means no enter command, which callers see as null.
        return category.command(PlotCategory.Verb.ENTER, modelId, modelName).orElse(null);
    }

    public static String weightCommandFor(PlotCategory category, String modelId, String modelName, String dir) {
        // Categories without a weight pool get null even if they could build a weight command, so
        // callers can hide the button on null alone.
        if (category == null || !category.hasWeightPool()) return null;
        // The direction is appended as the last token, after whatever the category builds from id
        // and name.
        return category.command(PlotCategory.Verb.WEIGHT, modelId, modelName)
                .map(c -> c + " " + dir)
                .orElse(null);
    }

    /**
     * Room box dimension adjuster for the Portal Room Editor plot.
     * {@code axis} names the dimension; {@code dir} is the step direction;
     * chat runs {@code /dungeontrain editor portals <axis> <dir>}.
     */
    public static String dimensionCommandFor(PlotCategory category, String axis, String dir) {
        // Every portal-room builder below checks hasRoomBox() first, so a null result means the
        // row is not a room-box plot; the axis and dir strings are passed through unchecked.
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals " + axis + " " + dir;
    }

    /** Mode cycle for the Portal Room Editor — chat runs
     *  {@code /dungeontrain editor portals mode next}. */
    public static String modeCycleCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals mode next";
    }

    /** Held lock for the Portal Room Editor — chat runs
     *  {@code /dungeontrain editor portals lock held}. */
    public static String lockHeldCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals lock held";
    }

    /** One-step cycle of the Portal Room Editor content-copies variant —
     *  chat runs {@code /dungeontrain editor portals copies next}. */
    public static String copiesCycleCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals copies next";
    }

    /** Paint a plane's held builder block — chat runs
     *  {@code /dungeontrain editor portals copies <plane> held}. */
    public static String copiesBlockHeldCommandFor(PlotCategory category, PortalRoomCopiesVariant.Plane plane) {
        if (category == null || !category.hasRoomBox()) return null;
        // plane must not be null here, as id() is called on it once the category check passes.
        return "dungeontrain editor portals copies " + plane.id() + " held";
    }

    /** Floor plane height — chat runs
     *  {@code /dungeontrain editor portals copies floor height <dir>}. */
    public static String copiesFloorHeightCommandFor(PlotCategory category, String dir) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals copies floor height " + dir;
    }

    /** Edit a plane — chat runs
     *  {@code /dungeontrain editor portals copies <plane> edit}. */
    public static String copiesBlockEditCommandFor(PlotCategory category, PortalRoomCopiesVariant.Plane plane) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals copies " + plane.id() + " edit";
    }

    /** Room contents cycle — chat runs
     *  {@code /dungeontrain editor portals contents next}. */
    public static String roomContentsCycleCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals contents next";
    }

    /** Door wall cycle — chat runs
     *  {@code /dungeontrain editor portals doorwall next}. */
    public static String doorWallCycleCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals doorwall next";
    }

    /** Room sky cycle — chat runs
     *  {@code /dungeontrain editor portals sky next}. */
    public static String roomSkyCycleCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals sky next";
    }

    /** Room fog cycle — chat runs
     *  {@code /dungeontrain editor portals fog next}. */
    public static String roomFogCycleCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals fog next";
    }

    /** Room drift cycle — chat runs
     *  {@code /dungeontrain editor portals drift next}. */
    public static String roomDriftCycleCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals drift next";
    }

    /** Exits cycle — chat runs
     *  {@code /dungeontrain editor portals exits next}. */
    public static String exitsCycleCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals exits next";
    }

    /** Books cycle — chat runs
     *  {@code /dungeontrain editor portals books next}. */
    public static String roomBooksCycleCommandFor(PlotCategory category) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals books next";
    }

    /** Exit-every adjuster — chat runs
     *  {@code /dungeontrain editor portals exitevery <dir>}. */
    public static String exitEveryCommandFor(PlotCategory category, String dir) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals exitevery " + dir;
    }

    /** Exit-move adjuster — chat runs
     *  {@code /dungeontrain editor portals exitmove <dir>}. */
    public static String exitMoveCommandFor(PlotCategory category, String dir) {
        if (category == null || !category.hasRoomBox()) return null;
        return "dungeontrain editor portals exitmove " + dir;
    }

    /** Adjust the starting-level clamp for the category's gated pool — chat
     *  runs the category's level command for {@code sub}, followed by {@code dir}. */
    public static String levelCommandFor(PlotCategory category, String modelId, String modelName,
                                         String sub, String dir) {
        // Gated categories only; sub picks the level subcommand and dir is appended after the
        // category's command.
        if (category == null || !category.hasGate()) return null;
        return category.levelCommand(sub, modelId, modelName)
                .map(c -> c + " " + dir)
                .orElse(null);
    }

    /** Cycle one quality-tier gate for the gated pool — {@code phaseToken}
     *  names the phase and {@code action} is appended after it. */
    public static String phaseCommandFor(PlotCategory category, String modelId, String modelName,
                                         String phaseToken, String action) {
        if (category == null || !category.hasGate()) return null;
        // The phase token comes before the action, so the command reads "... phase <phaseToken>
        // <action>".
        return category.command(PlotCategory.Verb.PHASE, modelId, modelName)
                .map(c -> c + " " + phaseToken + " " + action)
                .orElse(null);
    }

    /** Shift this member's share of its group parent's weight pool —
     *  chat runs {@code /dungeontrain editor contents group set-weight <parentId>
     *  <memberId> <dir>}. Distinct from {@link #weightCommandFor}, which adjusts
     *  a standalone entry's weight, not a group member's. */
    public static String groupMemberWeightCommandFor(String parentId, String memberId, String dir) {
        // Group-member builders take no category and never return null; the caller must only use
        // them for rows that are group members.
        return "dungeontrain editor contents group set-weight " + parentId + " " + memberId + " " + dir;
    }

    /** Portal Room Editor group member weight — same parent/member
     *  shape, but under {@code portals group set-weight}. */
    public static String portalRoomGroupWeightCommandFor(String parentId, String memberId, String dir) {
        return "dungeontrain editor portals group set-weight " + parentId + " " + memberId + " " + dir;
    }

    /** Portal Room Editor group member starting-level command —
     *  chat runs {@code /dungeontrain editor portals group <sub> <parentId> <memberId> <dir>}. */
    public static String portalRoomGroupLevelCommandFor(String parentId, String memberId, String sub, String dir) {
        return "dungeontrain editor portals group " + sub + " " + parentId + " " + memberId + " " + dir;
    }

    /** Portal Room Editor group member quality-tier gate — chat runs
     *  {@code /dungeontrain editor portals group phase <parentId> <memberId>
     *  <phaseToken> <action>}. */
    public static String portalRoomGroupPhaseCommandFor(String parentId, String memberId,
                                                        String phaseToken, String action) {
        return "dungeontrain editor portals group phase " + parentId + " " + memberId + " "
                + phaseToken + " " + action;
    }

    /** Apply a stage to a tracks group member — chat runs
     *  {@code /dungeontrain editor stage apply tracks-group <kind> <parent> <member>
     *  <stageToken>}. */
    public static String trackGroupMemberStageApplyCommandFor(String kindId, String parentId,
                                                              String memberId, String stageToken) {
        return "dungeontrain editor stage apply tracks-group " + kindId + " " + parentId
                + " " + memberId + " " + stageToken;
    }

    /** Starting-level command for a contents group member — chat runs
     *  {@code /dungeontrain editor contents group <sub> <parentId> <memberId> <dir>}. */
    public static String groupMemberLevelCommandFor(String parentId, String memberId, String sub, String dir) {
        return "dungeontrain editor contents group " + sub + " " + parentId + " " + memberId + " " + dir;
    }

    /** Quality-tier gate for a contents group member — chat runs
     *  {@code /dungeontrain editor contents group phase <parentId>
     *  <memberId> <phaseToken> <action>}. */
    public static String groupMemberPhaseCommandFor(String parentId, String memberId,
                                                    String phaseToken, String action) {
        return "dungeontrain editor contents group phase " + parentId + " " + memberId + " "
                + phaseToken + " " + action;
    }

    /** Apply a stage to a contents group member — chat runs
     *  {@code /dungeontrain editor stage apply contents-group <parent> <member> <stageToken>}. */
    public static String groupMemberStageApplyCommandFor(String parentId, String memberId, String stageToken) {
        return "dungeontrain editor stage apply contents-group " + parentId + " " + memberId + " " + stageToken;
    }

    /** Apply a stage to the standalone plot for {@code modelId}; null for
     *  categories without a stage apply command. */
    public static String stageApplyCommandFor(PlotCategory category, String modelId, String modelName,
                                              String stageToken) {
        if (category == null || !category.hasGate()) return null;
        // The noun only picks the command path and screens out categories without a stage apply
        // command; TRACKS and PORTALS both map to the tracks form, which is why they share a case
        // in the return switch below.
        String noun = switch (category) {
            case CARRIAGES -> "carriage";
            case CONTENTS -> "contents";
            case TRACKS, PORTALS -> "tracks";
            case WHOLE -> "whole";
            case WHOLE_GROUP -> "whole_group";
            case WHOLE_HALF -> "whole_half";
            default -> null;
        };
        // Reached when hasGate() is true but the category is not listed above; returning null here
        // keeps the default branch of the next switch from building a command with the word "null"
        // in it.
        if (noun == null) return null;
        return switch (category) {
            // The tracks form carries both the id and the name, unlike every other noun, so a
            // portal or track row with a name containing spaces yields extra command tokens.
            case TRACKS, PORTALS -> "dungeontrain editor stage apply tracks " + modelId + " "
                    + modelName + " " + stageToken;
            default -> "dungeontrain editor stage apply " + noun + " " + modelId + " " + stageToken;
        };
    }

    /** Stage row starting-level command — chat runs
     *  {@code /dungeontrain editor stage <sub> <stageId> <dir>}. */
    public static String stageLevelCommandFor(String stageId, String sub, String dir) {
        // The sub token comes before the stage id here, the reverse of the phase form below, where
        // the word phase is fixed before the id.
        return "dungeontrain editor stage " + sub + " " + stageId + " " + dir;
    }

    /** Cycle a stage row's quality-tier gate — chat runs
     *  {@code /dungeontrain editor stage phase <stageId> <phaseToken> <action>}. */
    public static String stagePhaseCommandFor(String stageId, String phaseToken, String action) {
        return "dungeontrain editor stage phase " + stageId + " " + phaseToken + " " + action;
    }

    private static String trackTeleportCommand(String modelId) {
        // "track" and "tile" both open the chunk frame editor, which takes no argument, so the id
        // is dropped rather than passed on.
        if ("track".equals(modelId) || "tile".equals(modelId)) return "dungeontrain editor track enter";
        // The prefix is stripped before sending, so "pillar_top" sends "pillar enter top".
        if (modelId.startsWith("pillar_")) {
            return "dungeontrain editor pillar enter " + modelId.substring("pillar_".length());
        }
        // Adjunct rows use their own subcommand, also with the prefix stripped: "adjunct_x"
        // sends "adjunct enter x".
        if (modelId.startsWith("adjunct_")) {
            return "dungeontrain editor adjunct enter " + modelId.substring("adjunct_".length());
        }
        // Unlike pillars and adjuncts, tunnel ids keep their prefix and go to the bare enter verb:
        // "tunnel_a" sends "enter tunnel_a".
        if (modelId.startsWith("tunnel_")) {
            return "dungeontrain editor enter " + modelId;
        }
        // Any other tracks id has no visit command, so the row gets null like a category without
        // one; a null modelId fails at startsWith above with a NullPointerException.
        return null;
    }
}
