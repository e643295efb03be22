// Part of the host example: a death note's echo dropping its author's head (textured ref, plain
// ref, author name only, unknown author, invalid name) and an author's skin captured from the
// session service.
// The echo handler that decides and drops is the narrative code's (not in this slice), calling
// DeathNoteEchoHead's package-level methods; this part of the host stands in for it from the
// same package.
package games.brennan.dungeontrain.event;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import games.brennan.dungeontrain.narrative.NoteKind;
import games.brennan.dungeontrain.train.HeadProfiles;
import games.brennan.playermob.entity.PlayerMobEntity;
import host.HostExample;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.component.ResolvableProfile;

public final class EchoHeadsRun {
    private EchoHeadsRun() {}

    public static void run(HostExample host) {
        String url = "http://textures.minecraft.net/texture/3b60a1f6d562f52aaebbf1434f1de147933a3affe0e764fa49ea057536623cd3";
        UUID alexId = UUID.randomUUID();
        GameProfile alex = new GameProfile(alexId, "Alex");
        // The session servers hand a profile out with its textures property, in the shape the mod crafts.
        HeadProfiles.of(url, true, "Alex").get().properties().get("textures").forEach(t -> alex.getProperties().put("textures", t));
        // Alex is registered with the slim model.
        host.server.getSessionService().add(alex, new MinecraftProfileTexture(url, Map.of("model", "slim")));

        System.out.println("Steve's own skin: " + AuthorSkinCapture.capture(host.player));
        // Sets a skin for Steve, keyed by his UUID with no metadata, so the next capture can
        // differ from the first.
        host.server.getSessionService().skins.put(host.player.getUUID(), new MinecraftProfileTexture(url, null));
        System.out.println("Steve's skin once set: " + AuthorSkinCapture.capture(host.player));

        // The drop decision compares the killer's UUID with the author id string; the same UUID
        // and a random one give both outcomes.
        System.out.println("death note, echo killed by its author: drop head " + DeathNoteEchoHead.shouldDrop(NoteKind.DEATH, alexId, alexId.toString())
            + "; killed by another: drop head " + DeathNoteEchoHead.shouldDrop(NoteKind.DEATH, UUID.randomUUID(), alexId.toString()));
        // Five cases, one per row, as {echo skin, author name}: a profile ref with a texture url,
        // a profile ref without one, no skin with Alex, no skin with an unknown name, and no skin
        // with a name holding spaces.
        String[][] echoes = {
            {"profile:Alex:" + alexId + ":" + url, "Alex"}, {"profile:Alex:" + alexId, "Alex"}, {null, "Alex"}, {null, "Herobrine"}, {null, "not a name"}};
        for (String[] echoSkin : echoes) {
            PlayerMobEntity echo = new PlayerMobEntity(host.server.overworld());
            echo.setPos(10, 64, 10);
            echo.setSkin(echoSkin[0], true);
            DeathNoteEchoHead.drop(echo, echoSkin[1]);
            ItemEntity head = null;
            // Takes the last ItemEntity in the level; the discard below keeps an earlier head from
            // being counted again.
            for (Entity e : host.server.overworld().getAllEntities()) if (e instanceof ItemEntity item) head = item;
            System.out.println("echo skin " + echoSkin[0] + ", author " + echoSkin[1] + ": "
                + (head == null ? "no head" : describe(head)));
            if (head != null) head.discard();
        }
    }

    private static String describe(ItemEntity head) {
        // Assumes the dropped item carries a PROFILE component.
        ResolvableProfile p = head.getItem().get(DataComponents.PROFILE);
        return "head at y " + head.getY() + ", profile name " + p.name().orElse("-") + ", uuid " + p.id().map(UUID::toString).orElse("-")
            + ", textures property " + (p.properties().get("textures").isEmpty() ? "no" : "yes");
    }
}
