/*
 * Tests the player head that DeathNoteEchoHead drops for a death-note echo. shouldDrop decides
 * whether a head drops at all. drop then builds the head's profile in one of three ways: from a
 * textured skin ref, from a plain name and UUID ref, or from the author name alone. When the
 * session service knows the profile, it fills in the face, even after the dropped item has been
 * picked up.
 */
package games.brennan.dungeontrain.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import games.brennan.dungeontrain.narrative.NoteKind;
import games.brennan.playermob.entity.PlayerMobEntity;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ResolvableProfile;
import org.junit.jupiter.api.Test;

class DeathNoteEchoHeadTest {
    static final String URL = "http://textures.minecraft.net/texture/abc123";
    final UUID alexId = UUID.randomUUID();
    final MinecraftServer server = new MinecraftServer();
    final GameProfile alex = new GameProfile(alexId, "Alex");

    /**
     * Registers Alex in the session service with a "known-face" textures property, so a lookup by
     * name or UUID can fill in that face.
     */
    DeathNoteEchoHeadTest() {
        alex.getProperties().put("textures", new Property("textures", "known-face"));
        server.getSessionService().add(alex, null);
    }

    /** Drops for an echo wearing {@code skin} and returns the dropped head, or null when none. */
    ItemEntity drop(String skin, boolean slim, String authorName) {
        // Spawns an echo at (4, 70, -2) wearing the given skin ref and runs drop, then returns the
        // first item entity in the overworld.
        PlayerMobEntity echo = new PlayerMobEntity(server.overworld());
        echo.setPos(4, 70, -2);
        echo.setSkin(skin, slim);
        DeathNoteEchoHead.drop(echo, authorName);
        return (ItemEntity) server.overworld().getAllEntities().stream()
            .filter(e -> e instanceof ItemEntity).findFirst().orElse(null);
    }

    static ResolvableProfile profile(ItemEntity drop) {
        return drop.getItem().get(DataComponents.PROFILE);
    }

    @Test
    void dropsOnlyForADeathNoteTheAuthorKilled() {
        UUID author = UUID.randomUUID();
        // Only a DEATH note whose killer UUID matches the author string drops a head; a different
        // killer, a null killer or a null kind does not.
        assertTrue(DeathNoteEchoHead.shouldDrop(NoteKind.DEATH, author, author.toString()));
        assertFalse(DeathNoteEchoHead.shouldDrop(NoteKind.DEATH, UUID.randomUUID(), author.toString()));
        assertFalse(DeathNoteEchoHead.shouldDrop(NoteKind.DEATH, null, author.toString()));
        assertFalse(DeathNoteEchoHead.shouldDrop(null, author, author.toString()));
    }

    @Test
    void texturedRefDropsACraftedHeadHalfABlockAboveTheEcho() {
        ItemEntity drop = drop("profile:Alex:" + alexId + ":" + URL, true, "Steve");
        // The head spawns at the echo's y of 70 plus 0.5 and cannot be picked up for 10 ticks.
        assertEquals(70.5, drop.getY());
        assertEquals(10, drop.pickupDelay);
        assertEquals(Items.PLAYER_HEAD, drop.getItem().getItem());
        ResolvableProfile p = profile(drop);
        assertEquals(Optional.of("Alex"), p.name());
        // The textures property is Base64-encoded JSON; its textures.SKIN entry carries the ref's
        // URL and a "slim" model.
        String value = p.properties().get("textures").iterator().next().value();
        JsonObject skin = JsonParser.parseString(new String(Base64.getDecoder().decode(value)))
            .getAsJsonObject().getAsJsonObject("textures").getAsJsonObject("SKIN");
        assertEquals(URL, skin.get("url").getAsString());
        assertEquals("slim", skin.getAsJsonObject("metadata").get("model").getAsString());
    }

    @Test
    void plainRefDropsAHeadKeyedByNameAndUuidWhoseFaceIsResolved() {
        // A URL off the texture host is dropped, leaving a plain ref.
        ItemEntity drop = drop("profile:Alex:" + alexId + ":https://example.com/skin.png", false, "Steve");
        // With the URL dropped, the head is keyed by name and UUID, and its properties match
        // Alex's from the session service.
        assertEquals(new ResolvableProfile(Optional.of("Alex"), Optional.of(alexId), alex.getProperties()),
            profile(drop));
    }

    @Test
    void authorNameAloneDropsAHeadResolvedByName() {
        // An undecodable ref and a ref with an invalid name both fall back to the author name.
        for (String skin : new String[] {null, "profile:no such name:" + alexId + ":" + URL}) {
            // The lower-case author "alex" still resolves to Alex's UUID and face.
            ItemEntity drop = drop(skin, false, "alex");
            assertEquals(Optional.of(alexId), profile(drop).id());
            assertEquals("known-face", profile(drop).properties().get("textures").iterator().next().value());
            // Discards the drop so that the next iteration's search finds the new item rather than
            // this one.
            drop.discard();
        }
        // An unknown author keeps the name-only head it was dropped with.
        ResolvableProfile nobody = profile(drop(null, false, "Nobody"));
        // "Nobody" is unknown to the session service, so the head keeps only its name, with no id
        // and no properties.
        assertEquals(Optional.of("Nobody"), nobody.name());
        assertEquals(Optional.empty(), nobody.id());
        assertTrue(nobody.properties().isEmpty());
    }

    @Test
    void invalidAuthorNameDropsNoHead() {
        // An undecodable ref together with an author name containing a space gives no item at all.
        assertEquals(null, drop("not a ref", false, "x y"));
    }

    @Test
    void faceResolvedAfterPickupGoesOnTheCarriedStack() {
        List<Runnable> held = new ArrayList<>();
        // Lookups are queued instead of run. The item is discarded before they run, and the
        // resolved profile still lands on the stack taken from it.
        server.getSessionService().lookups = held::add;
        ItemEntity drop = drop(null, false, "Alex");
        var carried = drop.getItem();
        drop.discard();
        held.forEach(Runnable::run);
        assertEquals(Optional.of(alexId), carried.get(DataComponents.PROFILE).id());
    }
}
