// Stand-in for Minecraft's client (net.minecraft.client.Minecraft). The game itself cannot be had here:
// this keeps only the fields GalveNia reads, the real GLFW window, and the host's part of a frame
// (tick, render, input handlers) that posts the same NeoForge events as the game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Minecraft {
    private static Minecraft instance;

    private final Window window;
    public Screen screen;
    public ClientLevel level;
    public final Font font = new Font();
    public LocalPlayer player;
    public final Gui gui = new Gui();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }

    public void setScreen(Screen screen) { this.screen = screen; }

    /** One client tick: the local player's tick posts PlayerTickEvent.Post. */
    public void tick() {
        if (player != null) NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
    }

    /** One frame: the HUD pass without a screen, the screen's render pass with one. */
    public GuiGraphics render() {
        GuiGraphics g = new GuiGraphics();
        if (screen == null) NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g));
        else NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, g,
                (int) mouseHandler.guiX(), (int) mouseHandler.guiY(), 0f));
        return g;
    }
}
