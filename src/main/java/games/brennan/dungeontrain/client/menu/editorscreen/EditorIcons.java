package games.brennan.dungeontrain.client.menu.editorscreen;

import net.minecraft.resources.ResourceLocation;

/** The editor screen's icon sprites. */
final class EditorIcons {

    private EditorIcons() {}

    /** The sprite of an action's icon: {@code dungeontrain:icon/editor/<id>}. */
    static ResourceLocation forAction(String id) {
        // The id goes into the path as is, so characters a resource path does not allow make this
        // throw.
        return ResourceLocation.fromNamespaceAndPath("dungeontrain", "icon/editor/" + id);
    }
}
