package games.brennan.dungeontrain.editor;

import games.brennan.dungeontrain.template.Template;

/** The templates staged on the workbench, stored in {@code workbench}. */
public final class WorkbenchTemplates {

    /**
     * One shared instance; it holds only paths and the factory, so saves and deletes still show at
     * once.
     */
    private static final StoredTemplates<Template.Staged> REGISTRY =
        new StoredTemplates<>("workbench", Template.Staged::new);

    private WorkbenchTemplates() {}

    /** The stored staged templates, by staged id. */
    public static StoredTemplates<Template.Staged> registry() {
        return REGISTRY;
    }
}
