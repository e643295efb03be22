/*
 * Pins down how string keys are mapped to Template values. TemplateDirtyKeys.parse turns a
 * category and model key into a template. parseExisting also requires the template's .nbt file to
 * exist under its user-content subdirectory. RelayTemplates.resolve maps a photo kind, an optional
 * sub-kind and a name. trackSide builds a template for each TrackKind, and that template must
 * parse back from its own "<kind id>.<name>" key.
 */
package games.brennan.dungeontrain.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import games.brennan.dungeontrain.builder.BuilderPhotoPaths.Kind;
import games.brennan.dungeontrain.template.Template;
import games.brennan.dungeontrain.track.PillarAdjunct;
import games.brennan.dungeontrain.track.PillarSection;
import games.brennan.dungeontrain.track.variant.TrackKind;
import games.brennan.dungeontrain.train.CarriageContents;
import games.brennan.dungeontrain.train.CarriageGroup;
import games.brennan.dungeontrain.train.CarriagePartKind;
import games.brennan.dungeontrain.train.CarriageVariant;
import games.brennan.dungeontrain.train.WholeCarriage;
import games.brennan.dungeontrain.tunnel.TunnelPlacer.TunnelVariant;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class TemplateAddressingTest {

    /**
     * Shorthand for TemplateDirtyKeys.parse, which only reads the strings and never checks the
     * disk.
     */
    private static Optional<Template> parse(String category, String model) {
        return TemplateDirtyKeys.parse(category, model);
    }

    @Test
    void dirtyKeysMapEveryCategoryUnknownIdsToCustomShapes() {
        // An id that no carriage or contents type knows becomes a custom variant. "CONTENTS"
        // parses like "contents", so the category match ignores case.
        assertEquals(Optional.of(new Template.Carriage(CarriageVariant.custom("x"))), parse("carriages", "x"));
        assertEquals(Optional.of(new Template.Contents(CarriageContents.custom("x"))), parse("CONTENTS", "x"));
        assertEquals(Optional.of(new Template.WholeCarriage(new WholeCarriage("w"))), parse("whole", "w"));
        assertEquals(Optional.of(new Template.WholeHalf(new WholeCarriage("w"))), parse("whole_half", "w"));
        assertEquals(Optional.of(new Template.CarriageGroup(new CarriageGroup("g"))), parse("whole_group", "g"));
        assertEquals(Optional.of(new Template.Staged("s1")), parse("workbench", "s1"));
        // Portals, chunk frames and buildings require their own prefix and drop it:
        // "portal_room.r" gives the name "r".
        assertEquals(Optional.of(new Template.PortalRoom("r")), parse("portals", "portal_room.r"));
        assertEquals(Optional.of(new Template.ChunkFrame("f")), parse("chunk_frames", "chunk_frame.f"));
        assertEquals(Optional.of(new Template.Building("b")), parse("buildings", "building.b"));
        // Categories with no template mapping give empty for any model. An empty model gives empty
        // even for a known category.
        for (String none : new String[] {"parts", "lost_city", "architecture", "nope"}) {
            assertEquals(Optional.empty(), parse(none, "floor.x"), none);
        }
        assertEquals(Optional.empty(), parse("carriages", ""));
    }

    @Test
    void trackKeysSplitOnTheFirstDotAndPrefixesMustMatch() {
        // Only the first dot splits the key, so "tile.b.c" gives the prefix "tile" and the name
        // "b.c".
        assertEquals(Optional.of(new Template.Track("b.c")), parse("tracks", "tile.b.c"));
        assertEquals(Optional.of(new Template.Pillar(PillarSection.TOP, "p")), parse("tracks", "pillar_top.p"));
        assertEquals(Optional.of(new Template.Adjunct(PillarAdjunct.STAIRS_ENTRANCE, "a")),
            parse("tracks", "adjunct_stairs_entrance.a"));
        assertEquals(Optional.of(new Template.Tunnel(TunnelVariant.PORTAL, "t")), parse("tracks", "tunnel_portal.t"));
        // The rejected keys, in order: an empty prefix, an empty name, no dot at all, an unknown
        // pillar section, an unknown adjunct, an empty tunnel variant, and "track", which is not a
        // prefix.
        for (String bad : new String[] {".a", "a.", "abc", "pillar_side.p", "adjunct_x.a", "tunnel_.t", "track.x"}) {
            assertEquals(Optional.empty(), parse("tracks", bad), bad);
        }
        // A prefix belonging to another category is rejected even when it is valid there.
        assertEquals(Optional.empty(), parse("portals", "building.r"));
        assertEquals(Optional.empty(), parse("chunk_frames", "portal_room.f"));
        assertEquals(Optional.empty(), parse("buildings", "chunk_frame.b"));
    }

    @Test
    void parseExistingKeepsOnlyStoredTemplates() throws IOException {
        // A random name keeps the created files apart from any template already stored.
        String n = "t" + UUID.randomUUID().toString().replace("-", "");
        // Each row holds the category, the model key and the user-content subdirectory the file is
        // looked up in. Track keys use "tracks/<prefix>", portal rooms also live under tracks, and
        // whole_half, whole_group and chunk_frames map to "wholehalves", "groups" and
        // "chunkframes".
        String[][] cases = {
            {"carriages", n, "carriages"},
            {"contents", n, "contents"},
            {"whole", n, "whole"},
            {"whole_half", n, "wholehalves"},
            {"whole_group", n, "groups"},
            {"tracks", "tile." + n, "tracks/tile"},
            {"tracks", "pillar_bottom." + n, "tracks/pillar_bottom"},
            {"tracks", "adjunct_stairs." + n, "tracks/adjunct_stairs"},
            {"tracks", "tunnel_section." + n, "tracks/tunnel_section"},
            {"portals", "portal_room." + n, "tracks/portal_room"},
            {"chunk_frames", "chunk_frame." + n, "chunkframes"},
            {"buildings", "building." + n, "buildings"},
            {"workbench", n, "workbench"},
        };
        for (String[] c : cases) {
            assertTrue(TemplateDirtyKeys.parse(c[0], c[1]).isPresent(), c[0]);
            // parse accepts the key while the file is absent; parseExisting does not until
            // "<name>.nbt" exists.
            assertFalse(TemplateDirtyKeys.parseExisting(c[0], c[1]).isPresent(), c[0] + " before save");
            Path file = UserContentPaths.dir(c[2]).resolve(n + ".nbt");
            Files.createDirectories(file.getParent());
            // A single byte is enough for parseExisting to pass, so only the file's presence
            // counts here.
            Files.write(file, new byte[] {0});
            assertTrue(TemplateDirtyKeys.parseExisting(c[0], c[1]).isPresent(), c[0] + " after save");
            // Each case deletes its file, so the next row starts with nothing saved.
            Files.delete(file);
        }
    }

    @Test
    void relayedPhotoKeysResolvePerKind() {
        // The sub-kind is passed as null for carriages and as "" for groups, and both resolve.
        // Parts need a sub-kind naming a part kind, and tracks take a key such as "pillar_middle".
        assertEquals(Optional.of(new Template.Carriage(CarriageVariant.custom("c"))),
            RelayTemplates.resolve(Kind.CARRIAGE, null, "c"));
        assertEquals(Optional.of(new Template.Contents(CarriageContents.custom("c"))),
            RelayTemplates.resolve(Kind.CONTENTS, null, "c"));
        assertEquals(Optional.of(new Template.CarriageGroup(new CarriageGroup("g"))),
            RelayTemplates.resolve(Kind.CARRIAGE_GROUP, "", "g"));
        assertEquals(Optional.of(new Template.Part(CarriagePartKind.FLOOR, "p")),
            RelayTemplates.resolve(Kind.PART, "floor", "p"));
        assertEquals(Optional.of(new Template.Pillar(PillarSection.MIDDLE, "m")),
            RelayTemplates.resolve(Kind.TRACK, "pillar_middle", "m"));
        assertEquals(Optional.of(new Template.PortalRoom("r")), RelayTemplates.resolve(Kind.PORTAL_ROOM, null, "r"));
        assertEquals(Optional.of(new Template.ChunkFrame("f")), RelayTemplates.resolve(Kind.CHUNK_FRAME, null, "f"));
        assertEquals(Optional.of(new Template.Building("b")), RelayTemplates.resolve(Kind.BUILDING, null, "b"));
        assertEquals(Optional.of(new Template.LostCity("l")), RelayTemplates.resolve(Kind.LOST_CITY, null, "l"));
        // A part without a sub-kind, a track sub-kind with no section such as "pillar", and an
        // empty name all give empty.
        assertEquals(Optional.empty(), RelayTemplates.resolve(Kind.PART, null, "p"));
        assertEquals(Optional.empty(), RelayTemplates.resolve(Kind.TRACK, "pillar", "p"));
        assertEquals(Optional.empty(), RelayTemplates.resolve(Kind.CARRIAGE, null, ""));
    }

    @Test
    void everyTrackSideCarriesItsKindAndAddressesBackToIt() {
        // Each TrackKind value is round-tripped from trackSide through its dirty key.
        for (TrackKind kind : TrackKind.values()) {
            Template t = RelayTemplates.trackSide(kind, "n");
            assertEquals(Optional.of(kind), t.trackKind(), kind.id());
            // The dirty key "<kind id>.<name>" names the same template again.
            String category = kind == TrackKind.PORTAL_ROOM ? "portals" : "tracks";
            assertEquals(Optional.of(t), TemplateDirtyKeys.parse(category, kind.id() + ".n"), kind.id());
        }
    }
}
