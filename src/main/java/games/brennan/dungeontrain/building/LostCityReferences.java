package games.brennan.dungeontrain.building;

import games.brennan.dungeontrain.editor.StoredTemplates;
import games.brennan.dungeontrain.template.Template;

import java.util.Optional;

/** The stored references to Lost City buildings, in {@code buildings/lostcity}. */
public final class LostCityReferences {

    private static final StoredTemplates<Template.LostCity> STORED =
        new StoredTemplates<>("buildings/lostcity", Template.LostCity::new);

    private LostCityReferences() {}

    /** The reference named {@code name} when it is stored. */
    public static Optional<Template.LostCity> find(String name) {
        // The Optional is empty when no reference by that name is stored.
        return STORED.find(name);
    }
}
