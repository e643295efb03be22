package games.brennan.dungeontrain.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import games.brennan.dungeontrain.event.SpheresCometEvents;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * {@code /dungeontrain comet} for operators: with no argument it reports the rate where the caller
 * stands, {@code hit|miss|miss_ahead} launches one comet, {@code shower} starts a shower.
 */
@EventBusSubscriber(modid = "dungeontrain")
public final class SpheresCometCommand {

    /** Operator level needed for the comet command. */
    private static final int PERMISSION_LEVEL = 2;

    private SpheresCometCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The permission check on "comet" also gates every subcommand under it; with no argument
        // it reports.
        LiteralArgumentBuilder<CommandSourceStack> comet = Commands.literal("comet")
            .requires(source -> source.hasPermission(PERMISSION_LEVEL))
            .executes(ctx -> SpheresCometDebug.report(ctx.getSource()));
        for (SpheresCometEvents.Aim aim : SpheresCometEvents.Aim.values()) {
            // One literal per Aim, lowercased with Locale.ROOT so it does not depend on the
            // server's locale: HIT becomes "hit". Adding an Aim adds a subcommand.
            comet.then(Commands.literal(aim.name().toLowerCase(Locale.ROOT))
                .executes(ctx -> SpheresCometDebug.launch(ctx.getSource(), aim)));
        }
        comet.then(Commands.literal("shower").executes(ctx -> SpheresCometDebug.shower(ctx.getSource())));
        // Brigadier merges this with other registrations of the "dungeontrain" literal, so other
        // subcommands stay.
        event.getDispatcher().register(Commands.literal("dungeontrain").then(comet));
    }
}
