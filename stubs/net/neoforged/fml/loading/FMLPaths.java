// Stand-in for NeoForge's FMLPaths: the game's folders, under the game directory the host gives.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public static void loadAbsolutePaths(Path rootPath) { gameDir = rootPath.toAbsolutePath(); }

    public Path get() { return relative.isEmpty() ? gameDir : gameDir.resolve(relative); }
}
