package games.brennan.dungeontrain.template;

/** The kinds of template a {@link TemplateStore} serves. */
public enum TemplateKind {
    /** Halves of whole carriages. */
    WHOLE_HALF
}
