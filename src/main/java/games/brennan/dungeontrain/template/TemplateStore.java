package games.brennan.dungeontrain.template;

import net.minecraft.server.level.ServerPlayer;

/** One template kind's save and promote routines, as the editor drives them. */
public interface TemplateStore<T extends Template> {

    /** The kind this store serves. */
    TemplateKind kind();

    /** Saves {@code template} from {@code player}'s editing. */
    SaveResult save(ServerPlayer player, T template) throws Exception;

    /** Whether {@code template} can be promoted into the bundled tier now. */
    boolean canPromote(T template);

    /** Promotes {@code template}'s saved copy into the bundled tier. */
    void promote(T template) throws Exception;
}
