package games.brennan.dungeontrain.template;

import games.brennan.dungeontrain.track.PillarAdjunct;
import games.brennan.dungeontrain.track.PillarSection;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.train.CarriageContents;
import games.brennan.dungeontrain.train.CarriagePartKind;
import games.brennan.dungeontrain.train.CarriageVariant;
import games.brennan.dungeontrain.tunnel.TunnelPlacer;

import java.util.Optional;

/**
 * One editable template, addressed by its kind and id or name. Trackside templates (tiles,
 * pillars, adjuncts, tunnels, portal rooms) also carry the {@link TrackKind} they are stored under.
 */
public sealed interface Template {

    /** The track kind this template is stored under; empty for templates off the track. */
    default Optional<TrackKind> trackKind() {
        // Off-track templates keep this empty default. Only the trackside records override it.
        return Optional.empty();
    }

    /** A carriage shell. */
    record Carriage(CarriageVariant variant) implements Template {
        /** The variant's id. */
        public String id() { return variant.id(); }
    }

    /** A carriage's contents. */
    record Contents(CarriageContents contents) implements Template {
        /** The contents' id. */
        public String id() { return contents.id(); }
    }

    /** A whole carriage. */
    record WholeCarriage(games.brennan.dungeontrain.train.WholeCarriage wholeCarriage) implements Template {
        /** The whole carriage's id. */
        public String id() { return wholeCarriage.id(); }
    }

    /** One half of a whole carriage. */
    record WholeHalf(games.brennan.dungeontrain.train.WholeCarriage wholeCarriage) implements Template {
        /** The whole carriage's id, which the half is stored under. */
        public String id() { return wholeCarriage.id(); }
    }

    /** A group of carriages. */
    record CarriageGroup(games.brennan.dungeontrain.train.CarriageGroup group) implements Template {
        /** The group's id. */
        public String id() { return group.id(); }
    }

    /** A carriage part of one kind. */
    record Part(CarriagePartKind partKind, String name) implements Template {}

    /** A track tile. */
    record Track(String name) implements Template {
        /** The tile kind's id, the prefix of this template's dirty key. */
        public String id() { return TrackKind.TILE.id(); }
        /**
         * A fixed kind rather than a lookup by id, so this is never empty.
         */
        @Override public Optional<TrackKind> trackKind() { return Optional.of(TrackKind.TILE); }
    }

    /** One section of a track pillar. */
    record Pillar(PillarSection section, String name) implements Template {
        @Override public Optional<TrackKind> trackKind() {
            // The kind id is "pillar_" plus the section's id. If no TrackKind has that id, the
            // null from fromId becomes an empty Optional rather than an exception.
            return Optional.ofNullable(TrackKind.fromId("pillar_" + section.id()));
        }
    }

    /** A pillar adjunct (stairs). */
    record Adjunct(PillarAdjunct adjunct, String name) implements Template {
        @Override public Optional<TrackKind> trackKind() {
            // Same rule as Pillar, with the "adjunct_" prefix; an unknown id gives an empty
            // Optional.
            return Optional.ofNullable(TrackKind.fromId("adjunct_" + adjunct.id()));
        }
    }

    /** A tunnel piece. */
    record Tunnel(TunnelPlacer.TunnelVariant variant, String name) implements Template {
        @Override public Optional<TrackKind> trackKind() {
            // Same rule as Pillar, with the "tunnel_" prefix; an unknown id gives an empty
            // Optional.
            return Optional.ofNullable(TrackKind.fromId("tunnel_" + variant.id()));
        }
    }

    /** A portal room. */
    record PortalRoom(String name) implements Template {
        /** The portal-room kind's id, the prefix of this template's dirty key. */
        public String id() { return TrackKind.PORTAL_ROOM.id(); }
        /**
         * A fixed kind like Track, so this is never empty.
         */
        @Override public Optional<TrackKind> trackKind() { return Optional.of(TrackKind.PORTAL_ROOM); }
    }

    /** A chunk frame. */
    record ChunkFrame(String name) implements Template {
        /** The chunk-frame kind's id, the prefix of this template's dirty key. */
        public String id() { return "chunk_frame"; }
    }

    /** A building. */
    record Building(String name) implements Template {
        /** The building kind's id, the prefix of this template's dirty key. */
        public String id() { return "building"; }
    }

    /** A Lost City building reference. */
    record LostCity(String name) implements Template {}

    /** A workbench template staged under {@code stagedId}. */
    record Staged(String stagedId) implements Template {}
}
