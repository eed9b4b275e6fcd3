/*
 * Starts the example game once per test class in a fresh temp directory, then feeds pointer,
 * button, wheel and key input through the game's own handlers. Helpers tick the game, render a
 * frame and read back what that frame recorded. Helper coordinates are GUI coordinates: pointer
 * multiplies them by the GUI scale before moving the GLFW cursor. Each frame call renders anew, so
 * reading helpers see the current state.
 */
package com.galvenia;

import com.galvenia.example.GalveNiaExample;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.lwjgl.glfw.GLFW;

/** Starts the game once per test class (one JVM each) and drives it as a player would. */
abstract class HudTestBase {
    static Path gameDir;
    static Minecraft mc;
    /**
     * GLFW handle of the game window, passed to every input handler call.
     */
    static long win;

    @BeforeAll
    static void startGame() throws IOException {
        // A new temp directory per class keeps one class's saved config out of the next.
        gameDir = Files.createTempDirectory("galvenia-test");
        mc = GalveNiaExample.start(gameDir);
        win = mc.getWindow().getWindow();
    }

    @AfterAll
    static void stopGame() { mc.getWindow().close(); }

    /** A single builder needing n different resources, none delivered. */
    static void giveRows(int n) {
        // Replaces the level and player with fresh overworld ones, then the whole builder list
        // with one builder, Bob, whose rows Item 0 to Item n-1 each need 10.
        mc.level = new ClientLevel(Level.OVERWORLD);
        mc.player = new LocalPlayer();
        GalveNiaData.BuilderSnapshot b = new GalveNiaData.BuilderSnapshot();
        b.builderName = "Bob";
        for (int i = 0; i < n; i++) {
            GalveNiaData.ResourceEntry e = new GalveNiaData.ResourceEntry();
            e.name = "Item " + i;
            e.needed = 10;
            b.entries.add(e);
        }
        GalveNiaData.builders.clear();
        GalveNiaData.builders.add(b);
        // Selects Bob so the panel shows his rows.
        GalveNiaData.switchBuilder(0);
    }

    static void openScreen() { mc.setScreen(new Screen(Component.literal("Chat")) {}); }

    static void pointer(double x, double y) {
        // Example: at GUI scale 2, GUI point (10, 5) puts the cursor at window pixel (20, 10).
        double gs = mc.getWindow().getGuiScale();
        GLFW.glfwSetCursorPos(win, x * gs, y * gs);
    }

    static void press(double x, double y, int button) {
        pointer(x, y);
        // The press is reported at the current cursor position, so the cursor is moved first.
        mc.mouseHandler.onPress(win, button, GLFW.GLFW_PRESS, 0);
    }

    /**
     * Always releases button 0, whatever button was pressed.
     */
    static void release() { mc.mouseHandler.onPress(win, 0, GLFW.GLFW_RELEASE, 0); }

    static void click(double x, double y) { press(x, y, 0); release(); }

    /** Clicks a text the last frame drew, such as a tab or an arrow. */
    static void clickText(String label) {
        GuiGraphics.Drawn d = text(frame(), label);
        // Clicks a point 2 right and 3 down from the text's drawn origin.
        click(d.x() + 2, d.y() + 3);
    }

    /** Where the last frame drew a text: a point inside its row, well inside the panel. */
    static double[] rowOf(String label) {
        GuiGraphics g = frame();
        return new double[] {panel(g).x() + 30, text(g, label).y() + 2};
    }

    static void dragTo(double x, double y) {
        pointer(x, y);
        double gs = mc.getWindow().getGuiScale();
        // Sets the cursor and reports the move in window pixels, so a held button becomes a drag.
        mc.mouseHandler.onMove(win, x * gs, y * gs);
    }

    static void scroll(double x, double y, double delta) {
        pointer(x, y);
        // The delta is a vertical wheel offset. The paging tests use -1 to go to the next page and
        // 1 to go back.
        mc.mouseHandler.onScroll(win, 0, delta);
    }

    static void key(int glfwKey) { mc.keyboardHandler.keyPress(win, glfwKey, 0, GLFW.GLFW_PRESS, 0); }

    static void ticks(int n) { for (int i = 0; i < n; i++) mc.tick(); }

    static GuiGraphics frame() { return mc.render(); }

    static List<String> texts(GuiGraphics g) {
        return g.drawn().stream().filter(d -> d.kind().equals("text")).map(GuiGraphics.Drawn::text).toList();
    }

    static GuiGraphics.Drawn text(GuiGraphics g, String text) {
        // Returns the first drawn text equal to the label, and throws when the frame did not draw
        // it.
        return g.drawn().stream().filter(d -> d.kind().equals("text") && d.text().equals(text)).findFirst().orElseThrow();
    }

    /** The panel's background: the first fill of the frame. */
    static GuiGraphics.Drawn panel(GuiGraphics g) {
        // Relies on the panel background being the first fill drawn in a frame.
        return g.drawn().stream().filter(d -> d.kind().equals("fill")).findFirst().orElseThrow();
    }

    static Properties savedConfig() throws IOException {
        Properties p = new Properties();
        // The settings file is read from the config folder of this class's temp game directory.
        try (Reader in = Files.newBufferedReader(gameDir.resolve("config/galvenia-client.properties"))) { p.load(in); }
        return p;
    }
}
