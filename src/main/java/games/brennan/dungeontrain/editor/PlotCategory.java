package games.brennan.dungeontrain.editor;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * The editor tab each Builder notebook plot belongs to, together with the
 * wire commands its menus emit. Several plot categories may list under the
 * same owning {@link EditorCategory}.
 */
public enum PlotCategory {
    /**
     * Constant order matters: of maps an EditorCategory by its name, so every EditorCategory needs
     * a same-named constant here or valueOf throws.
     */
    WHOLE(EditorCategory.WHOLE),
    WHOLE_GROUP(EditorCategory.WHOLE),
    WHOLE_HALF(EditorCategory.WHOLE),
    CARRIAGES(EditorCategory.CARRIAGES),
    CONTENTS(EditorCategory.CONTENTS),
    TRACKS(EditorCategory.TRACKS),
    PORTALS(EditorCategory.PORTALS),
    BUILDINGS(EditorCategory.BUILDINGS),
    LOST_CITY(EditorCategory.BUILDINGS),
    WORKBENCH(EditorCategory.WORKBENCH),
    ARCHITECTURE(EditorCategory.ARCHITECTURE),
    PARTS(EditorCategory.CARRIAGES),
    CHUNK_FRAMES(EditorCategory.PORTALS);

    /**
     * Cached once so fromId does not clone the values array on every lookup.
     */
    private static final PlotCategory[] VALUES = values();

    private final EditorCategory owner;

    PlotCategory(EditorCategory owner) {
        this.owner = owner;
    }

    /** The notebook tab this category lists under. */
    public EditorCategory owner() {
        return owner;
    }

    /** Lower-case id of this category. */
    public String id() {
        // WHOLE_GROUP gives "whole_group"; fromId relies on this exact form.
        return name().toLowerCase(Locale.ROOT);
    }

    /** The human label for this category; falls back to the owning tab's name. */
    public String displayName() {
        return switch (this) {
            case WHOLE_GROUP -> "Group";
            case WHOLE_HALF -> "Half";
            case PARTS -> "Parts";
            case CHUNK_FRAMES -> "Frames";
            default -> owner.displayName();
        };
    }

    /** Whether this category lists under the same tab as {@code page}. */
    public boolean browsesUnder(PlotCategory page) {
        // A null page never matches. WHOLE, WHOLE_GROUP and WHOLE_HALF all browse under each other
        // because they share the WHOLE owner.
        return page != null && owner == page.owner();
    }

    /** Resolve by {@link #id() id} (case-insensitive); empty for unknown ids. */
    public static Optional<PlotCategory> fromId(String raw) {
        if (raw == null) return Optional.empty();
        // Input is trimmed and lower-cased, so " Parts " resolves to PARTS; an all-blank id is
        // empty rather than an error.
        String key = raw.trim().toLowerCase(Locale.ROOT);
        if (key.isEmpty()) return Optional.empty();
        for (PlotCategory c : VALUES) if (c.id().equals(key)) return Optional.of(c);
        return Optional.empty();
    }

    /** The plot category backing a given tab. */
    public static PlotCategory of(EditorCategory category) {
        // Throws IllegalArgumentException for a tab with no matching constant; a null category
        // throws NullPointerException.
        return valueOf(category.name());
    }

    /**
     * These flags are kept as exclusion lists, so a new constant gets every row feature by default
     * until listed here.
     */
    public boolean hasActionRow() {
        return this != PARTS && this != CHUNK_FRAMES && this != ARCHITECTURE && this != LOST_CITY;
    }

    public boolean hasWeightPool() {
        return this != PARTS && this != CHUNK_FRAMES && this != ARCHITECTURE && this != LOST_CITY
                && this != WORKBENCH;
    }

    public boolean hasGate() {
        return this != PARTS && this != CHUNK_FRAMES && this != ARCHITECTURE && this != BUILDINGS
                && this != LOST_CITY && this != WORKBENCH;
    }

    public boolean hasRoomBox() {
        return this == PORTALS;
    }

    public boolean hasVisibilityToggle() {
        return this == PARTS;
    }

    /** The verbs this category's menus can emit commands for. */
    public enum Verb {
        /** {@code weight} */
        WEIGHT,
        /** {@code phase} */
        PHASE,
        /** per-level commands, see {@link #levelCommand} */
        LEVEL,
        /** {@code enter} (or {@code goto}) */
        ENTER,
        /** {@code reset} / {@code delete} / {@code remove}, phrased per category. */
        REMOVE,
        /** {@code label} (or {@code rename}) */
        LABEL,
        /** {@code builder} */
        BUILDER,
        /** {@code new} */
        NEW,
        /** the book-wide {@code clear} command */
        CLEAR
    }

    /** How one verb's command addresses the shape. */
    private enum Address {
        /** {@code <id>} */
        ID,
        /** {@code <id> <name>} */
        ID_NAME,
        /** {@code <name>} */
        NAME,
        /** {@code <kind> <name>} */
        KIND_NAME,
        /** nothing appended */
        NONE
    }

    /**
     * One category's wire-command surface.
     *
     * @param root the command root the verb word follows
     * @param address the default addressing of this category's verbs
     * @param words every offered verb's wire word
     * @param clear whether this category offers the {@code clear} command
     */
    private record Commands(String root, Address address,
                            Map<Verb, String> words, boolean clear) {

        /** Root of the {@code clear} command. */
        static final String EDITOR = "dungeontrain editor";

        static Commands of(String root, Address address, Verb... verbs) {
            Map<Verb, String> words = new EnumMap<>(Verb.class);
            // Each verb's wire word defaults to its lower-cased name, e.g. WEIGHT ships "weight".
            for (Verb v : verbs) words.put(v, v.name().toLowerCase(Locale.ROOT));
            return new Commands(root, address, words, false);
        }

        /** This row with {@code verb} shipping {@code word} instead. */
        Commands word(Verb verb, String word) {
            // A copy is made so the row this was derived from keeps its own words map.
            Map<Verb, String> words = new EnumMap<>(this.words);
            words.put(verb, word);
            return new Commands(root, address, words, clear);
        }

        /** This row with {@code clear} offered. */
        Commands clearable() {
            return new Commands(root, address, words, true);
        }
    }

    /** This category's wire-command surface. */
    private Commands commands() {
        // A fresh row is built per call; nothing is cached, so changes here take effect
        // immediately.
        return switch (this) {
            case WHOLE ->      Commands.of("dungeontrain editor whole", Address.ID,
                    Verb.WEIGHT, Verb.PHASE, Verb.LEVEL, Verb.ENTER, Verb.LABEL, Verb.BUILDER)
                    .word(Verb.REMOVE, "reset").clearable();
            case WHOLE_GROUP -> Commands.of("dungeontrain editor whole group", Address.ID,
                    Verb.WEIGHT, Verb.PHASE, Verb.LEVEL, Verb.ENTER, Verb.LABEL, Verb.BUILDER)
                    .word(Verb.REMOVE, "reset").clearable();
            case WHOLE_HALF -> Commands.of("dungeontrain editor whole half", Address.ID,
                    Verb.WEIGHT, Verb.PHASE, Verb.LEVEL, Verb.ENTER, Verb.LABEL, Verb.BUILDER)
                    .word(Verb.REMOVE, "reset").clearable();
            // Carriages sit on the bare editor root, so their commands read e.g. "dungeontrain
            // editor weight <id>".
            case CARRIAGES ->  Commands.of("dungeontrain editor", Address.ID,
                    Verb.WEIGHT, Verb.PHASE, Verb.LEVEL, Verb.ENTER, Verb.LABEL, Verb.BUILDER)
                    .word(Verb.REMOVE, "reset").clearable();
            case CONTENTS ->   Commands.of("dungeontrain editor contents", Address.ID,
                    Verb.WEIGHT, Verb.PHASE, Verb.LEVEL, Verb.ENTER, Verb.LABEL, Verb.BUILDER)
                    .word(Verb.REMOVE, "reset").clearable();
            case TRACKS ->     Commands.of("dungeontrain editor tracks", Address.ID_NAME,
                    Verb.WEIGHT, Verb.PHASE, Verb.LEVEL, Verb.NEW)
                    .word(Verb.REMOVE, "reset");
            case PORTALS ->    Commands.of("dungeontrain editor portals", Address.ID_NAME,
                    Verb.WEIGHT, Verb.PHASE, Verb.LEVEL, Verb.ENTER, Verb.LABEL, Verb.BUILDER, Verb.NEW)
                    .word(Verb.REMOVE, "reset").clearable();
            case BUILDINGS ->  Commands.of("dungeontrain editor buildings", Address.NAME, Verb.WEIGHT)
                    .word(Verb.ENTER, "goto").word(Verb.REMOVE, "delete").clearable();
            case LOST_CITY ->  Commands.of("dungeontrain editor buildings lostcity", Address.NAME)
                    .word(Verb.ENTER, "goto");
            case WORKBENCH ->  Commands.of("dungeontrain editor workbench", Address.NAME)
                    .word(Verb.ENTER, "goto").word(Verb.REMOVE, "remove").clearable();
            // No verbs at all, so every command except none resolves empty for ARCHITECTURE, and
            // it is not clearable.
            case ARCHITECTURE -> Commands.of("dungeontrain editor", Address.NONE);
            case PARTS ->      Commands.of("dungeontrain editor part", Address.KIND_NAME, Verb.ENTER)
                    .word(Verb.REMOVE, "reset").clearable();
            case CHUNK_FRAMES -> Commands.of("dungeontrain editor chunkframe", Address.NAME, Verb.ENTER)
                    .word(Verb.REMOVE, "delete").word(Verb.LABEL, "rename").clearable();
        };
    }

    /**
     * The wire command for {@code verb} on the given shape. Empty when the
     * category doesn't offer the verb or the id/name its addressing needs is
     * missing.
     */
    public Optional<String> command(Verb verb, String modelId, String modelName) {
        Commands row = commands();
        if (verb == Verb.CLEAR) {
            // Clear ignores the category's root and shape: every clearable category emits the same
            // "dungeontrain editor clear".
            return row.clear() ? Optional.of(Commands.EDITOR + " clear") : Optional.empty();
        }
        String word = row.words().get(verb);
        // Covers verbs the row never listed, e.g. LEVEL on BUILDINGS.
        if (word == null) return Optional.empty();
        Address address = addressFor(row, verb);
        return address(address, modelId, modelName)
                .map(addr -> row.root() + " " + word + addr);
    }

    /** A per-level command: the root, the sub-verb {@code sub}, then the shape's address. */
    public Optional<String> levelCommand(String sub, String modelId, String modelName) {
        Commands row = commands();
        // Level sub-verbs are free text appended after the root, so only categories offering LEVEL
        // accept them, and a null or empty sub is refused.
        if (!row.words().containsKey(Verb.LEVEL) || sub == null || sub.isEmpty()) {
            return Optional.empty();
        }
        return address(row.address(), modelId, modelName)
                .map(addr -> row.root() + " " + sub + addr);
    }

    /**
     * {@code verb}'s addressing: {@code new} always by id, a portal's enter by
     * name, a track's remove by id, otherwise the row's default.
     */
    private Address addressFor(Commands row, Verb verb) {
        // This check wins over the row default, so TRACKS new is "<root> new <id>" even though
        // tracks default to id plus name.
        if (verb == Verb.NEW) return Address.ID;
        if (this == PORTALS && verb == Verb.ENTER) return Address.NAME;
        if (this == TRACKS && verb == Verb.REMOVE) return Address.ID;
        return row.address();
    }

    /** {@code kind}'s command addressing as the suffix a verb appends. */
    private static Optional<String> address(Address kind, String modelId, String modelName) {
        // Null and empty count the same: either makes an id- or name-addressed command empty.
        boolean id = modelId != null && !modelId.isEmpty();
        boolean name = modelName != null && !modelName.isEmpty();
        return switch (kind) {
            case ID -> id ? Optional.of(" " + modelId) : Optional.empty();
            // KIND_NAME reuses the id slot as the kind, giving e.g. " floor wooden" for id "floor"
            // and name "wooden".
            case ID_NAME, KIND_NAME -> (id && name)
                    ? Optional.of(" " + modelId + " " + modelName) : Optional.empty();
            case NAME -> name ? Optional.of(" " + modelName) : Optional.empty();
            // NONE appends nothing, so the command is just root plus verb word.
            case NONE -> Optional.of("");
        };
    }
}
