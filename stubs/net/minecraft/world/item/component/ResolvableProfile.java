// Stand-in for Minecraft's resolvable profile: a head owner's name and/or id with properties;
// resolve() looks the owner up in the running server's session service.
package net.minecraft.world.item.component;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.properties.PropertyMap;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.MinecraftServer;

public record ResolvableProfile(Optional<String> name, Optional<UUID> id, PropertyMap properties) {
    /** Complete: it carries properties, or both a name and an id. */
    public boolean isResolved() {
        return !properties.isEmpty() || (name.isPresent() && id.isPresent());
    }

    /** The known owner's full profile, or this one unchanged when the owner is unknown. */
    public CompletableFuture<ResolvableProfile> resolve() {
        MinecraftSessionService service = MinecraftServer.current().getSessionService();
        return CompletableFuture.supplyAsync(() -> service.find(id, name)
            .map(p -> new ResolvableProfile(Optional.of(p.getName()), Optional.of(p.getId()), p.getProperties()))
            .orElse(this), service.lookups);
    }
}
