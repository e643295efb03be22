/*
 * Turns a relayed photo's kind, sub-kind and id into the matching Template. Carriages, contents
 * and groups are looked up in their registries, with a custom instance as the fallback. Parts and
 * tracks first resolve the sub-kind and yield empty when that lookup gives null. Track sub-kinds
 * then go through trackSide, which picks the Template subtype for each track side.
 */
package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.builder.BuilderPhotoPaths;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.track.PillarAdjunct;
import games.brennan.dungeontrain.track.PillarSection;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.train.CarriageContents;
import games.brennan.dungeontrain.train.CarriageContentsRegistry;
import games.brennan.dungeontrain.train.CarriageGroup;
import games.brennan.dungeontrain.train.CarriageGroupRegistry;
import games.brennan.dungeontrain.train.CarriagePartKind;
import games.brennan.dungeontrain.train.CarriageVariant;
import games.brennan.dungeontrain.train.CarriageVariantRegistry;
import games.brennan.dungeontrain.tunnel.TunnelPlacer;

import java.util.Optional;

/**
 * Maps a relayed photo's key (kind, sub-kind, id) onto its {@link Template}.
 */
public final class RelayTemplates {

    private RelayTemplates() {}

    /** The template for {@code kind}/{@code subKind}/{@code id}, or empty. */
    public static Optional<Template> resolve(BuilderPhotoPaths.Kind kind, String subKind, String id) {
        // A null kind or a missing id yields empty before any lookup, so the switch only ever sees
        // a non-null kind and a non-empty id.
        if (kind == null || id == null || id.isEmpty()) return Optional.empty();
        // A null sub-kind becomes the empty string, so the PART and TRACK lookups never receive
        // null; the other kinds ignore it.
        String sub = subKind == null ? "" : subKind;
        return switch (kind) {
            // Unregistered carriages, contents and groups still resolve to a
            // custom template for the id.
            case CARRIAGE -> Optional.of(new Template.Carriage(
                    CarriageVariantRegistry.find(id).orElseGet(() -> CarriageVariant.custom(id))));
            case CONTENTS -> Optional.of(new Template.Contents(
                    CarriageContentsRegistry.find(id).orElseGet(() -> CarriageContents.custom(id))));
            case CARRIAGE_GROUP -> Optional.of(new Template.CarriageGroup(
                    CarriageGroupRegistry.find(id).orElseGet(() -> new CarriageGroup(id))));
            // A Part template is built only when the sub-kind lookup returns a non-null part kind;
            // a null result gives empty rather than a default.
            case PART -> Optional.ofNullable(CarriagePartKind.fromId(sub))
                    .map(k -> new Template.Part(k, id));
            case TRACK -> Optional.ofNullable(TrackKind.fromId(sub)).map(k -> trackSide(k, id));
            // These kinds need no registry or sub-kind, because the id alone names the template.
            case PORTAL_ROOM -> Optional.of(new Template.PortalRoom(id));
            case CHUNK_FRAME -> Optional.of(new Template.ChunkFrame(id));
            case BUILDING -> Optional.of(new Template.Building(id));
            case LOST_CITY -> Optional.of(new Template.LostCity(id));
        };
    }

    /** The template for one track side, named {@code name}. */
    public static Template trackSide(TrackKind kind, String name) {
        // Each track kind maps to one Template subtype, with the section or variant where one
        // applies; for example, PILLAR_MIDDLE becomes a Pillar with the MIDDLE section.
        return switch (kind) {
            case TILE -> new Template.Track(name);
            case PILLAR_TOP -> new Template.Pillar(PillarSection.TOP, name);
            case PILLAR_MIDDLE -> new Template.Pillar(PillarSection.MIDDLE, name);
            case PILLAR_BOTTOM -> new Template.Pillar(PillarSection.BOTTOM, name);
            case ADJUNCT_STAIRS -> new Template.Adjunct(PillarAdjunct.STAIRS, name);
            case ADJUNCT_STAIRS_ENTRANCE -> new Template.Adjunct(PillarAdjunct.STAIRS_ENTRANCE, name);
            case TUNNEL_SECTION -> new Template.Tunnel(TunnelPlacer.TunnelVariant.SECTION, name);
            case TUNNEL_PORTAL -> new Template.Tunnel(TunnelPlacer.TunnelVariant.PORTAL, name);
            case PORTAL_ROOM -> new Template.PortalRoom(name);
        };
    }
}
