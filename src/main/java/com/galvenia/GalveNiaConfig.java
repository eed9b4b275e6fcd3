/*
 * Holds the HUD settings as static fields whose initial values are the defaults. load fills them
 * from a properties file in the game's config folder when that file exists, and save writes all
 * ten back under the same key names. A key missing from the file keeps its current value. Because
 * load assigns fields one after another, a parse failure partway leaves the earlier fields read
 * from the file and the later ones at their defaults.
 */
package com.galvenia;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Réglages du HUD, lus et écrits par l'overlay. Un seul fichier dans le dossier config du jeu,
 * relu au démarrage suivant.
 */
public class GalveNiaConfig {
    public static boolean visible      = true;
    public static boolean syncWithJEI  = false;
    public static int     maxRows      = 10;   // 5, 10, 15 ou 0 (illimité)
    public static int     hudWidth     = 200;  // 120..400
    public static float   scale        = 1.0f;
    public static int     posX         = 0;
    public static int     posY         = 0;
    public static boolean useCustomPos = false;
    public static boolean hideComplete = false;
    public static int     bgOpacity    = 0xBB;

    /**
     * The path is resolved on each call, so it follows CONFIGDIR as set at call time and needs the
     * loader's paths to be set already.
     */
    private static Path file() { return FMLPaths.CONFIGDIR.get().resolve("galvenia-client.properties"); }

    public static void load() {
        Path file = file();
        // A first run has no file; every field keeps its default and nothing is written.
        if (!Files.exists(file)) return;
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(file)) {
            p.load(in);
            // Boolean.parseBoolean never throws: any text other than "true" (in any case) reads as
            // false. The integer and float parses throw on bad text, which the catch below
            // handles.
            visible      = Boolean.parseBoolean(p.getProperty("visible", String.valueOf(visible)));
            syncWithJEI  = Boolean.parseBoolean(p.getProperty("syncWithJEI", String.valueOf(syncWithJEI)));
            // Values are not range-checked, so a maxRows of 7 or a hudWidth outside 120..400 is
            // kept as written.
            maxRows      = Integer.parseInt(p.getProperty("maxRows", String.valueOf(maxRows)));
            hudWidth     = Integer.parseInt(p.getProperty("hudWidth", String.valueOf(hudWidth)));
            scale        = Float.parseFloat(p.getProperty("scale", String.valueOf(scale)));
            posX         = Integer.parseInt(p.getProperty("posX", String.valueOf(posX)));
            posY         = Integer.parseInt(p.getProperty("posY", String.valueOf(posY)));
            useCustomPos = Boolean.parseBoolean(p.getProperty("useCustomPos", String.valueOf(useCustomPos)));
            hideComplete = Boolean.parseBoolean(p.getProperty("hideComplete", String.valueOf(hideComplete)));
            bgOpacity    = Integer.parseInt(p.getProperty("bgOpacity", String.valueOf(bgOpacity)));
        } catch (IOException | NumberFormatException e) {
            GalveNia.LOGGER.warn("GalveNia : config illisible ({}), valeurs par défaut gardées", file, e);
        }
    }

    public static void save() {
        Properties p = new Properties();
        p.setProperty("visible", String.valueOf(visible));
        p.setProperty("syncWithJEI", String.valueOf(syncWithJEI));
        p.setProperty("maxRows", String.valueOf(maxRows));
        p.setProperty("hudWidth", String.valueOf(hudWidth));
        p.setProperty("scale", String.valueOf(scale));
        p.setProperty("posX", String.valueOf(posX));
        p.setProperty("posY", String.valueOf(posY));
        p.setProperty("useCustomPos", String.valueOf(useCustomPos));
        p.setProperty("hideComplete", String.valueOf(hideComplete));
        p.setProperty("bgOpacity", String.valueOf(bgOpacity));
        Path file = file();
        try {
            // Creates the config folder if needed, since a fresh game directory may not have one
            // yet.
            Files.createDirectories(file.getParent());
            // store rewrites the whole file, with "GalveNia" as its header comment.
            try (Writer out = Files.newBufferedWriter(file)) { p.store(out, "GalveNia"); }
        } catch (IOException e) {
            GalveNia.LOGGER.warn("GalveNia : sauvegarde de la config impossible ({})", file, e);
        }
    }
}
