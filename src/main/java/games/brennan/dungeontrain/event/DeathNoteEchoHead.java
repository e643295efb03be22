package games.brennan.dungeontrain.event;

import com.mojang.authlib.properties.PropertyMap;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.narrative.NoteKind;
import games.brennan.dungeontrain.train.HeadProfiles;
import games.brennan.playermob.entity.PlayerMobEntity;
import games.brennan.playermob.player.SourceProfileSkin;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;

import org.slf4j.Logger;

/**
 * The player head a death-note echo drops: whether it drops
 * ({@link #shouldDrop(NoteKind, UUID, String)}), whose head it is
 * ({@link #identityFor(String, String)}), and spawning it
 * ({@link #drop(PlayerMobEntity, String)}).
 */
public final class DeathNoteEchoHead {

    private static final Logger LOGGER = LogUtils.getLogger();

    private DeathNoteEchoHead() {}

    /** The identity a head is keyed to: a player name, plus the uuid and texture
     *  URL when the skin ref carried them. */
    record Identity(String name, Optional<UUID> uuid, Optional<String> textureUrl) {}

    /** A head drops only for a {@code DEATH} note whose killer is the target. */
    static boolean shouldDrop(NoteKind kind, UUID killer, String authorUuid) {
        // The author uuid arrives as a string, so the killer is compared by its string form; a
        // null killer never drops a head.
        return kind == NoteKind.DEATH && killer != null
            && killer.toString().equals(authorUuid);
    }

    /** Resolve the identity to wear, or empty when neither the skin ref nor the
     *  fallback carries a valid player name. The skin ref wins; its URL is kept
     *  only when {@link HeadProfiles#isTextureUrl} accepts it. */
    static Optional<Identity> identityFor(String authorSkinRef, String authorName) {
        Optional<SourceProfileSkin.Ref> skin = SourceProfileSkin.decode(authorSkinRef);
        // A decoded ref with an invalid name is ignored entirely, falling back to the plain author
        // name without uuid or URL.
        if (skin.isPresent() && HeadProfiles.isPlayerName(skin.get().name())) {
            Optional<String> url = Optional.ofNullable(skin.get().url())
                .filter(HeadProfiles::isTextureUrl);
            return Optional.of(new Identity(
                skin.get().name(), Optional.of(skin.get().uuid()), url));
        }
        if (HeadProfiles.isPlayerName(authorName)) {
            return Optional.of(new Identity(authorName, Optional.empty(), Optional.empty()));
        }
        return Optional.empty();
    }

    /**
     * Spawn the head at the echo. With a texture URL the head gets a crafted
     * profile ({@link HeadProfiles#of}); otherwise it is keyed by name and uuid
     * and its face is resolved afterwards.
     */
    static void drop(PlayerMobEntity echo, String authorName) {
        Optional<Identity> identity = identityFor(echo.getSkinTextureUrl(), authorName);
        if (identity.isEmpty()) {
            LOGGER.debug("[DungeonTrain] DeathNote: echo has no usable author identity, no head dropped");
            return;
        }

        Optional<ResolvableProfile> skinned = identity.get().textureUrl()
            .flatMap(url -> HeadProfiles.of(url, echo.isSkinSlim(), identity.get().name()));
        // A texture URL that cannot be turned into a profile also ends up here, keyed by name and
        // uuid only, and is resolved later.
        ResolvableProfile profile = skinned.orElseGet(() -> new ResolvableProfile(
            Optional.of(identity.get().name()), identity.get().uuid(), new PropertyMap()));

        ItemStack head = new ItemStack(Items.PLAYER_HEAD);
        head.set(DataComponents.PROFILE, profile);

        // Spawned half a block above the echo's feet, with the normal pickup delay.
        ItemEntity drop = new ItemEntity(echo.level(), echo.getX(), echo.getY() + 0.5, echo.getZ(), head);
        drop.setDefaultPickUpDelay();
        echo.level().addFreshEntity(drop);

        // No crafted profile: look the face up and apply it once resolved.
        if (skinned.isEmpty()) {
            resolveFace(echo.level().getServer(), drop, head, profile);
        }
    }

    /**
     * Resolve {@code profile} and apply it on the server thread: to a copy of the
     * drop's stack while the drop is alive, otherwise to the original stack.
     */
    private static void resolveFace(MinecraftServer server, ItemEntity drop, ItemStack carried,
                                    ResolvableProfile profile) {
        // No server: the head keeps the profile it was dropped with.
        if (server == null) return;
        try {
            // The callback may run off the server thread, so the stack is changed only inside
            // server.execute.
            profile.resolve().whenComplete((resolved, error) -> {
                if (error != null || resolved == null || !resolved.isResolved()) {
                    LOGGER.debug("[DungeonTrain] DeathNote: head face lookup failed: {}",
                        error == null ? "no profile" : error.toString());
                    return;
                }
                server.execute(() -> {
                    // A live drop gets a fresh copy set back through setItem so the change reaches
                    // the entity; once gone, the original stack is changed in case it was picked
                    // up.
                    if (drop.isAlive()) {
                        ItemStack faced = drop.getItem().copy();
                        faced.set(DataComponents.PROFILE, resolved);
                        drop.setItem(faced);
                    } else {
                        carried.set(DataComponents.PROFILE, resolved);
                    }
                });
            });
        } catch (RuntimeException e) {
            // Failure here only leaves the head with its name-keyed profile; the drop has already
            // spawned.
            LOGGER.debug("[DungeonTrain] DeathNote: head face lookup unavailable: {}", e.toString());
        }
    }
}
