package games.brennan.dungeontrain.builder;

/** Where builder photos of templates are kept, by the {@link Kind} of template they show. */
public final class BuilderPhotoPaths {

    private BuilderPhotoPaths() {}

    /** The kinds of template a photo can show. */
    public enum Kind {
        CARRIAGE,
        CONTENTS,
        CARRIAGE_GROUP,
        PART,
        TRACK,
        PORTAL_ROOM,
        CHUNK_FRAME,
        BUILDING,
        LOST_CITY
    }
}
