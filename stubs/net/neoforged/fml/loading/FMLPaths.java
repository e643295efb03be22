// Stand-in for FML's well-known paths. The game directory is the system property fml.gameDir,
// else target/run under the working directory, so runs and tests never write into the sources.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        Path game = Path.of(System.getProperty("fml.gameDir", "target/run")).toAbsolutePath();
        return relative.isEmpty() ? game : game.resolve(relative);
    }
}
