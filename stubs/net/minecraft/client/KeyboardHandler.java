// Stand-in for Minecraft's keyboard handler: the GLFW key and char callbacks of the game window. With a
// screen open they post NeoForge's screen key events; in game a press clicks the bound KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        if (action != GLFW.GLFW_PRESS) return;
        Screen screen = minecraft.screen;
        if (screen != null) NeoForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, key, scanCode, modifiers));
        else KeyMapping.click(InputConstants.getKey(key, scanCode));
    }

    public void charTyped(long window, int codePoint, int modifiers) {
        Screen screen = minecraft.screen;
        if (screen != null) NeoForge.EVENT_BUS.post(new ScreenEvent.CharacterTyped.Pre(screen, (char) codePoint, modifiers));
    }
}
