package games.brennan.dungeontrain.registry;

import com.mojang.serialization.Codec;

import games.brennan.dungeontrain.DungeonTrain;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The mod's data attachment types. */
public final class ModDataAttachments {

    /**
     * Nothing here exists until this register is hooked onto the mod bus; reading
     * ADVANCEMENT_PARTITION before then fails. Its default "" is not LEGACY_KEY, so an unaligned
     * player stays distinct from a legacy one.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, DungeonTrain.MOD_ID);

    /** The profile a player's advancement tree mirrors, "" until aligned; saved and kept through death like the tree. */
    public static final Supplier<AttachmentType<String>> ADVANCEMENT_PARTITION =
        ATTACHMENT_TYPES.register("advancement_partition",
            () -> AttachmentType.builder(() -> "").serialize(Codec.STRING).copyOnDeath().build());

    private ModDataAttachments() {}
}
