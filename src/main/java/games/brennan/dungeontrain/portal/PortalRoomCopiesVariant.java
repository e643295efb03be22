package games.brennan.dungeontrain.portal;

import java.util.Locale;

/** How a portal room copies its contents; each copy is painted on one of the room's {@link Plane}s. */
public final class PortalRoomCopiesVariant {

    private PortalRoomCopiesVariant() {}

    /** The planes of a portal room that hold copies. */
    public enum Plane {
        FLOOR,
        WALLS,
        CEILING;

        /** The plane's id in commands: its name in lower case. */
        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
