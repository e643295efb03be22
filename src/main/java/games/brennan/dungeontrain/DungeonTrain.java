package games.brennan.dungeontrain;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.config.DungeonTrainConfig;
import games.brennan.dungeontrain.config.LiveFeedClientConfig;
import games.brennan.dungeontrain.config.SpheresProgressionConfig;
import games.brennan.dungeontrain.net.DungeonTrainNet;
import games.brennan.dungeontrain.registry.ModDataAttachments;
import games.brennan.dungeontrain.registry.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

/**
 * The mod's entry point, constructed by the loader: hooks the deferred registers, the configs and
 * the payload registration onto the mod bus. Everything else is reached through the
 * {@code @EventBusSubscriber} classes the loader registers itself.
 */
@Mod(DungeonTrain.MOD_ID)
public final class DungeonTrain {

    public static final String MOD_ID = "dungeontrain";

    private static final Logger LOGGER = LogUtils.getLogger();

    public DungeonTrain(IEventBus modEventBus, ModContainer modContainer) {
        // Payload handlers are registered when the loader posts this event on the mod bus.
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, DungeonTrainNet::register);
        // This second COMMON config is given its own file name so it does not share the default
        // common file with DungeonTrainConfig.
        modContainer.registerConfig(ModConfig.Type.COMMON, SpheresProgressionConfig.SPEC, "dungeontrain-spheres.toml");
        // The deferred registers must be on the mod bus before registration runs.
        ModItems.ITEMS.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.CLIENT, LiveFeedClientConfig.SPEC);
        ModDataAttachments.ATTACHMENT_TYPES.register(modEventBus);
        modContainer.registerConfig(ModConfig.Type.COMMON, DungeonTrainConfig.SPEC);
        LOGGER.info("[DungeonTrain] mod constructed");
    }
}
