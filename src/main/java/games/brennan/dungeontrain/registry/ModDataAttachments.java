package games.brennan.dungeontrain.registry;

import com.mojang.serialization.Codec;

import games.brennan.dungeontrain.DungeonTrain;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The mod's data attachment types. */
public final class ModDataAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, DungeonTrain.MOD_ID);

    /**
     * The difficulty profile a player's advancement tree mirrors; empty until first aligned. Saved
     * with the player and kept through death, since the tree itself survives both.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<String>> ADVANCEMENT_PARTITION =
        ATTACHMENT_TYPES.register("advancement_partition",
            () -> AttachmentType.builder(() -> "").serialize(Codec.STRING).copyOnDeath().build());

    private ModDataAttachments() {}
}
