// Stand-in for authlib's session service: the players the session servers know (profile and
// skin), filled by the host; it never calls a network. Lookups complete on `lookups`.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Executor;

public class MinecraftSessionService {
    public final Map<UUID, GameProfile> profiles = new HashMap<>();
    public final Map<UUID, MinecraftProfileTexture> skins = new HashMap<>();
    public Executor lookups = Runnable::run;

    public void add(GameProfile profile, MinecraftProfileTexture skin) {
        profiles.put(profile.getId(), profile);
        if (skin != null) skins.put(profile.getId(), skin);
    }

    public MinecraftProfileTextures getTextures(GameProfile profile) {
        return new MinecraftProfileTextures(skins.get(profile.getId()));
    }

    /** The known profile with this id, or without an id the one with this name (any case). */
    public Optional<GameProfile> find(Optional<UUID> id, Optional<String> name) {
        if (id.isPresent()) return Optional.ofNullable(profiles.get(id.get()));
        return profiles.values().stream().filter(p -> p.getName().equalsIgnoreCase(name.orElse(null))).findFirst();
    }
}
