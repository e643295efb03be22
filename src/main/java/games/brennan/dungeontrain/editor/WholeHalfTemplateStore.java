package games.brennan.dungeontrain.editor;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.template.TemplateAdapters;
import games.brennan.dungeontrain.template.TemplateKind;
import games.brennan.dungeontrain.template.TemplateStore;
import games.brennan.dungeontrain.train.CarriageDims;
import games.brennan.dungeontrain.train.CarriagePlacer;
import games.brennan.dungeontrain.train.ContentsSize;
import games.brennan.dungeontrain.train.WholeCarriage;
import games.brennan.dungeontrain.train.WholeKind;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.slf4j.Logger;

/**
 * Backing store for whole-carriage halves: one {@code .nbt} per half id under
 * the {@value #SUBDIR} user content directory, with bundled defaults under
 * {@value #RESOURCE_PREFIX}.
 *
 * <p>A loaded half is only used when its bounds match {@link #halfDims};
 * otherwise it is ignored with a warning.</p>
 *
 * @see WholeCarriageEditor
 */
public final class WholeHalfTemplateStore {

    private WholeHalfTemplateStore() {}

    public static final String SUBDIR = "wholehalves";
    private static final String EXT = ".nbt";
    public static final String RESOURCE_PREFIX = "/data/dungeontrain/whole/half/";
    private static final String SOURCE_REL_PATH = "src/main/resources/data/dungeontrain/whole/half";

    /**
     * The id maps to itself and to "<id>.nbt", so fileForId("front") resolves to front.nbt; every
     * save, delete and rename clears the whole provenance cache rather than one entry.
     */
    private static final ThreeTierStore<String, StructureTemplate> STORE =
        StoreDescriptor.<String, StructureTemplate>named("WholeHalfTemplateStore")
            .id(id -> id)
            .subdir(SUBDIR)
            .fileName(id -> id + EXT)
            .bundledUnder(RESOURCE_PREFIX)
            .sourceRelDir(SOURCE_REL_PATH)
            .codec(StoreCodecs.structureTemplate(false))
            .logNoun("whole half")
            .sourcePolicy(SourcePolicy.NEVER)
            .deleteCachePolicy(DeleteCachePolicy.REMOVE)
            .onSave(id -> ProvenanceCache.invalidateAll())
            .onDelete(id -> ProvenanceCache.invalidateAll())
            .onRename((oldId, newId) -> ProvenanceCache.invalidateAll())
            .build();

    /** @return the on-disk whole-half store directory. */
    public static Path directory() { return UserContentPaths.dir(SUBDIR); }

    /** @return the on-disk {@code .nbt} for {@code wholeCarriage}'s half. */
    public static Path fileFor(WholeCarriage wholeCarriage) {
        // Keyed only by the carriage id, so two carriages sharing an id share one half file.
        return fileForId(wholeCarriage.id());
    }

    /** @return the on-disk {@code .nbt} for a whole-half id. */
    public static Path fileForId(String id) { return STORE.fileFor(id); }

    /** Drop the in-memory cache so the next read re-hits the file / bundled resource. */
    public static void reload() { STORE.clearCache(); }

    /** Drop the in-memory cache; same as {@link #reload()}. */
    public static void clearCache() { STORE.clearCache(); }

    /**
     * The whole carriage's stored half, or {@link Optional#empty()} when nothing
     * is stored or its bounds differ from {@link #halfDims}.
     */
    public static Optional<StructureTemplate> get(ServerLevel level, WholeCarriage wholeCarriage, CarriageDims dims) {
        // The size filter runs on every read, so a cached half that no longer fits the current
        // dims is still rejected here.
        return filterForDims(wholeCarriage.id(), STORE.get(wholeCarriage.id(), level), dims);
    }

    /**
     * The shipped bundled default for {@code wholeCarriage}'s half. Same size filter
     * as {@link #get}.
     */
    public static Optional<StructureTemplate> getBundled(ServerLevel level, WholeCarriage wholeCarriage, CarriageDims dims) {
        return filterForDims(wholeCarriage.id(), STORE.getBundled(wholeCarriage.id(), level), dims);
    }

    /** @return whether a shipped bundled default for {@code id} exists. */
    public static boolean bundled(String id) { return STORE.bundled(id); }

    /** The raw whole-half NBT for {@code id}, or empty when it cannot be read. */
    public static Optional<CompoundTag> rawTag(String id) {
        // Reads the tag directly rather than through STORE, so the template cache and the size
        // filter are bypassed.
        return TemplateNbt.read(SUBDIR, id + EXT,
            RESOURCE_PREFIX + id + EXT,
            "whole half " + id);
    }

    /** Write {@code template} as {@code wholeCarriage}'s half. */
    public static void save(WholeCarriage wholeCarriage, StructureTemplate template) throws IOException {
        STORE.save(wholeCarriage.id(), template);
    }

    /** @return whether a stored half for {@code wholeCarriage} was removed. */
    public static boolean delete(WholeCarriage wholeCarriage) throws IOException { return STORE.delete(wholeCarriage.id()); }

    /** @return whether a half for {@code wholeCarriage} exists in the template packages. */
    public static boolean exists(WholeCarriage wholeCarriage) { return STORE.existsInPackages(wholeCarriage.id()); }

    // ------------------------------------------------------------------
    // Authoring surface — rename, source tree, promotion
    // ------------------------------------------------------------------

    /** Rename a half file from {@code sourceId} to {@code targetId}; {@code true} on a move. */
    public static boolean rename(String sourceId, String targetId) throws IOException {
        return STORE.rename(sourceId, targetId);
    }

    /** @return whether the dev source tree's whole-half directory is available (promotion available). */
    public static boolean sourceTreeAvailable() { return STORE.sourceTreeAvailable(); }

    /** @return the dev source file backing a whole-half id. */
    public static Path sourceFileForId(String id) { return STORE.sourceFileFor(id); }

    /** Write {@code template} as {@code wholeCarriage}'s half into the dev source tree. */
    public static void saveToSource(WholeCarriage wholeCarriage, StructureTemplate template) throws IOException {
        STORE.saveToSource(wholeCarriage.id(), template);
    }

    /** Promote one stored whole-half into the dev source tree. */
    public static void promote(WholeCarriage wholeCarriage) throws IOException {
        STORE.promote(wholeCarriage.id());
    }

    /**
     * The bounds a stored whole half must declare for a carriage of {@code dims}:
     * {@link ContentsSize#HALF HALF}'s shell dims for the editor's group size,
     * or {@code dims} itself when none are given.
     */
    public static CarriageDims halfDims(CarriageDims dims) {
        // When HALF yields no shell dims for the group size, the full carriage dims are expected
        // instead, so a half must then be as large as the whole carriage.
        return ContentsSize.HALF.shellDims(dims, WholeCarriageEditor.groupSize())
            .orElse(dims);
    }

    /** Reject a loaded whole half whose bounds disagree with {@link #halfDims}, logging a warning. */
    private static Optional<StructureTemplate> filterForDims(String id, Optional<StructureTemplate> loaded, CarriageDims dims) {
        // Nothing stored is passed through without logging; only a present template of the wrong
        // size warns.
        if (loaded.isEmpty()) return loaded;
        Vec3i size = loaded.get().getSize();
        CarriageDims half = halfDims(dims);
        // The warning prints expected bounds as length x height x width, matching the X, Y, Z
        // order of the template size.
        if (CarriagePlacer.sizeMatches(size, half)) return loaded;
        LOGGER.warn("[DungeonTrain] Whole half {} has bounds {}x{}x{}, expected {}x{}x{} — ignoring.",
            id, size.getX(), size.getY(), size.getZ(), half.length(), half.height(), half.width());
        return Optional.empty();
    }

    /**
     * Declared after the methods that use it; as a static final it is initialised at class load,
     * before any of them can run.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    // ------------------------------------------------------------------
    // Template-tree seam (see games.brennan.dungeontrain.template)
    // ------------------------------------------------------------------

    private static final TemplateStore<Template.WholeHalf> ADAPTER =
        TemplateAdapters.of(TemplateKind.WHOLE_HALF,
            (p, t) -> WholeCarriageEditor.saveHalf(p, t.wholeCarriage()),
            TemplateAdapters.whenSourceWritable(t -> promote(t.wholeCarriage())));

    /**
     * Template-driven store seam for whole halves: {@code save} goes through
     * {@link WholeCarriageEditor#saveHalf}, {@code promote} forwards to
     * {@link #promote} when the source tree is writable.
     */
    public static TemplateStore<Template.WholeHalf> adapter() {
        return ADAPTER;
    }

    /** Whole kind for this store. */
    public static WholeKind wholeKind() { return WholeKind.HALF; }
}
