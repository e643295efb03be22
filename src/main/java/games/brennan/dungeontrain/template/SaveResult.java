package games.brennan.dungeontrain.template;

import java.nio.file.Path;

/** What a template save wrote: the file the template now lives in. */
public record SaveResult(Path file) {}
