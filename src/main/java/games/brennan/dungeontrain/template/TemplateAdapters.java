package games.brennan.dungeontrain.template;

import games.brennan.dungeontrain.editor.SourceTree;

import java.util.function.Predicate;

import net.minecraft.server.level.ServerPlayer;

/** Factory for per-kind {@link TemplateStore} adapters — captures the per-kind save routine and
 * optional bundled-tier promoter as lambdas/anonymous impls, returning a {@link TemplateStore}.
 *
 * <ul>
 *   <li>{@link #of} — full: an explicit saver + {@link Promoter}.</li>
 *   <li>{@link #noBundledTier} — saver + a promoter that always declines.</li>
 *   <li>{@link #whenSourceWritable} — a promoter gated by {@code SourceTree.available()}.</li>
 * </ul>
 */
public final class TemplateAdapters {

    private TemplateAdapters() {}

    /** Builds an adapter from explicit {@code saver} and {@code promoter}. */
    public static <T extends Template> TemplateStore<T> of(TemplateKind kind, Saver<T> saver, Promoter<T> promoter) {
        // The adapter holds references to the given saver and promoter and forwards every call
        // unchanged, including thrown exceptions.
        return new TemplateStore<T>() {
            @Override public TemplateKind kind() { return kind; }
            @Override public SaveResult save(ServerPlayer player, T template) throws Exception {
                return saver.save(player, template);
            }
            @Override public boolean canPromote(T template) { return promoter.canPromote(template); }
            @Override public void promote(T template) throws Exception { promoter.promote(template); }
        };
    }

    /** Adapter for kinds with no bundled tier: {@code canPromote} is always false and
     * {@code promote} throws an {@link IllegalStateException} carrying {@code message}. */
    public static <T extends Template> TemplateStore<T> noBundledTier(
        TemplateKind kind, Saver<T> saver, String message
    ) {
        // Callers are expected to check canPromote first; calling promote anyway always fails with
        // the supplied message.
        return of(kind, saver, new Promoter<T>() {
            @Override public boolean canPromote(T template) { return false; }
            @Override public void promote(T template) {
                throw new IllegalStateException(message);
            }
        });
    }

    /** Promoter that is promotable only while the source tree is available. */
    public static <T extends Template> Promoter<T> whenSourceWritable(Promote<T> promote) {
        // The template argument is ignored; availability is read fresh on each canPromote call
        // rather than fixed when the promoter is built.
        return when(t -> SourceTree.available(), promote);
    }

    /** Generic "promote when {@code canPromote} holds" builder. */
    public static <T extends Template> Promoter<T> when(Predicate<T> canPromote, Promote<T> promote) {
        return new Promoter<T>() {
            // promote does not re-test the predicate itself, so the gate holds only when callers
            // check canPromote first.
            @Override public boolean canPromote(T template) { return canPromote.test(template); }
            @Override public void promote(T template) throws Exception { promote.promote(template); }
        };
    }

    /** Function shape for a kind's save routine. */
    @FunctionalInterface
    public interface Saver<T extends Template> {
        SaveResult save(ServerPlayer player, T template) throws Exception;
    }

    /** Function shape for a kind's bundled-tier promote rule + action. */
    public interface Promoter<T extends Template> {
        boolean canPromote(T template);
        void promote(T template) throws Exception;
    }

    /** Function shape for the promote side-effect only — used by {@link #when}, whose
     * availability rule lives on the {@link Predicate}. */
    @FunctionalInterface
    public interface Promote<T extends Template> {
        void promote(T template) throws Exception;
    }
}
