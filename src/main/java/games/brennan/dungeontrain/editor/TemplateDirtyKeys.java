/*
 * Turns an editor template address, a category plus a model id, into a Template value, or into
 * nothing when the address has no such shape. The string overload resolves the category through
 * PlotCategory.fromId and hands off to the enum overload. That overload either looks the id up in
 * a registry and falls back to a custom shape, or splits it on its first dot and checks the
 * prefix. parseExisting runs the same parse and then keeps the result only if the matching
 * registry already holds that model. No state is kept here; each call reads the registries
 * directly.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.building.BuildingRegistry;
import games.brennan.dungeontrain.building.LostCityReferences;
import games.brennan.dungeontrain.portal.chunkframe.ChunkFrameRegistry;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.track.variant.TrackVariantRegistry;
import games.brennan.dungeontrain.train.CarriageContents;
import games.brennan.dungeontrain.train.CarriageContentsRegistry;
import games.brennan.dungeontrain.train.CarriageGroup;
import games.brennan.dungeontrain.train.CarriageGroupRegistry;
import games.brennan.dungeontrain.train.CarriageVariant;
import games.brennan.dungeontrain.train.CarriageVariantRegistry;
import games.brennan.dungeontrain.train.WholeCarriage;
import games.brennan.dungeontrain.train.WholeCarriageRegistry;
import games.brennan.dungeontrain.train.WholeHalfRegistry;

import java.util.Optional;

/**
 * Single switch from a template address {@code (categoryId, modelId)} to its
 * template. Prefixed-id families split on the first {@code '.'} in the model id.
 */
public final class TemplateDirtyKeys {

    private TemplateDirtyKeys() {}

    /** Wire-id form. Empty for an unmapped shape. */
    public static Optional<Template> parse(String categoryId, String modelId) {
        // A null or empty model id is rejected before any category lookup, and an unrecognised
        // category id also yields empty because fromId returns an Optional.
        if (categoryId == null || modelId == null || modelId.isEmpty()) return Optional.empty();
        return PlotCategory.fromId(categoryId).flatMap(category -> parse(category, modelId));
    }

    public static Optional<Template> parse(PlotCategory category, String modelId) {
        if (category == null || modelId == null || modelId.isEmpty()) return Optional.empty();
        // This switch expression has no default, so every PlotCategory constant must have its own
        // case or the code will not compile.
        return switch (category) {
            // Registry-first: registered entries come from the registries;
            // unknown ids fall back to a custom shape.
            case CARRIAGES -> Optional.of(new Template.Carriage(
                    CarriageVariantRegistry.find(modelId).orElseGet(() -> CarriageVariant.custom(modelId))));
            case CONTENTS -> Optional.of(new Template.Contents(
                    CarriageContentsRegistry.find(modelId).orElseGet(() -> CarriageContents.custom(modelId))));
            // Both whole-carriage families fall back to a plain WholeCarriage built from the raw
            // id when their registry has no entry.
            case WHOLE -> Optional.of(new Template.WholeCarriage(WholeCarriageRegistry.find(modelId)
                    .orElseGet(() -> new WholeCarriage(modelId))));
            case WHOLE_HALF -> Optional.of(new Template.WholeHalf(WholeHalfRegistry.find(modelId)
                    .orElseGet(() -> new WholeCarriage(modelId))));
            case WHOLE_GROUP -> Optional.of(new Template.CarriageGroup(CarriageGroupRegistry.find(modelId)
                    .orElseGet(() -> new CarriageGroup(modelId))));
            // The model id must hold a dot with text on both sides; the part before the first dot
            // picks tile, pillar, adjunct or tunnel in trackSide.
            case TRACKS -> prefixed(modelId).flatMap(p -> trackSide(p.prefix(), p.name()));
            // The prefix must equal the template's own id.
            case PORTALS -> prefixed(modelId)
                    .filter(p -> new Template.PortalRoom(p.name()).id().equals(p.prefix()))
                    .map(p -> new Template.PortalRoom(p.name()));
            case CHUNK_FRAMES -> prefixed(modelId)
                    .filter(p -> new Template.ChunkFrame(p.name()).id().equals(p.prefix()))
                    .map(p -> new Template.ChunkFrame(p.name()));
            case BUILDINGS -> prefixed(modelId)
                    .filter(p -> new Template.Building(p.name()).id().equals(p.prefix()))
                    .map(p -> new Template.Building(p.name()));
            // The model id is the staged id.
            case WORKBENCH -> Optional.of(new Template.Staged(modelId));
            // No dirty key for these categories.
            case PARTS -> Optional.empty();
            case LOST_CITY -> Optional.empty();
            case ARCHITECTURE -> Optional.empty();
        };
    }

    /** {@link #parse} gated on the model actually being stored. */
    public static Optional<Template> parseExisting(String categoryId, String modelId) {
        // Fallback shapes from parse, such as a custom carriage for an unknown id, fail the exists
        // check, so only stored models come back.
        return parse(categoryId, modelId).filter(TemplateDirtyKeys::exists);
    }

    /** Registry-strict: an unregistered id does not exist. */
    private static boolean exists(Template model) {
        // Each case asks the registry that owns that template family whether the name is stored.
        return switch (model) {
            case Template.Carriage c -> CarriageVariantRegistry.find(c.id()).isPresent();
            case Template.Contents c -> CarriageContentsRegistry.find(c.id()).isPresent();
            case Template.WholeCarriage w -> WholeCarriageRegistry.find(w.id()).isPresent();
            case Template.WholeHalf h -> WholeHalfRegistry.find(h.id()).isPresent();
            case Template.CarriageGroup g -> CarriageGroupRegistry.find(g.id()).isPresent();
            case Template.Part p -> CarriagePartRegistry.isKnown(p.partKind(), p.name());
            case Template.Track t -> TrackVariantRegistry.contains(TrackKind.TILE, t.name());
            // orElseThrow throws NoSuchElementException when the pillar, adjunct or tunnel has no
            // track kind.
            case Template.Pillar p -> TrackVariantRegistry.contains(p.trackKind().orElseThrow(), p.name());
            case Template.Adjunct a -> TrackVariantRegistry.contains(a.trackKind().orElseThrow(), a.name());
            case Template.Tunnel t -> TrackVariantRegistry.contains(t.trackKind().orElseThrow(), t.name());
            case Template.PortalRoom r -> TrackVariantRegistry.contains(TrackKind.PORTAL_ROOM, r.name());
            case Template.ChunkFrame f -> ChunkFrameRegistry.names().contains(f.name());
            case Template.Building b -> BuildingRegistry.contains(b.name());
            case Template.LostCity l -> LostCityReferences.find(l.name()).isPresent();
            case Template.Staged s -> WorkbenchTemplates.registry().find(s.stagedId()).isPresent();
        };
    }

    /**
     * The part before the first dot, and everything after it, which may itself hold dots.
     */
    private record Prefixed(String prefix, String name) {}

    private static Optional<Prefixed> prefixed(String modelId) {
        int sep = modelId.indexOf('.');
        // Worked cases: "a.b.c" has sep 1, giving prefix "a" and name "b.c"; ".x" has sep 0 and
        // "x." has its dot last, so both are empty; an id with no dot has sep -1 and is empty too.
        if (sep <= 0 || sep == modelId.length() - 1) return Optional.empty();
        return Optional.of(new Prefixed(modelId.substring(0, sep), modelId.substring(sep + 1)));
    }

    /** Resolves a trackside key: a tile when the prefix equals the track's id,
     *  otherwise a pillar_/adjunct_/tunnel_ prefix via {@link EditorTemplateAddress}. */
    private static Optional<Template> trackSide(String prefix, String name) {
        // The tile check runs first, so a prefix equal to the Track's own id is a tile even if it
        // also starts with one of the prefixes below.
        if (new Template.Track(name).id().equals(prefix)) {
            return Optional.of(new Template.Track(name));
        }
        if (prefix.startsWith("pillar_")) {
            // Only the text after "pillar_" goes to the resolver; if it names no section, the
            // result is empty.
            return EditorTemplateAddress.pillarSection(prefix.substring("pillar_".length()))
                    .map(s -> new Template.Pillar(s, name));
        }
        if (prefix.startsWith("adjunct_")) {
            return EditorTemplateAddress.adjunct(prefix.substring("adjunct_".length()))
                    .map(a -> new Template.Adjunct(a, name));
        }
        if (prefix.startsWith("tunnel_")) {
            return EditorTemplateAddress.tunnelVariant(prefix.substring("tunnel_".length()))
                    .map(v -> new Template.Tunnel(v, name));
        }
        // Any other prefix maps to no template.
        return Optional.empty();
    }
}
