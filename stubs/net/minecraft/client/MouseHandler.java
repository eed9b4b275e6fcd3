// Stand-in for Minecraft's mouse handler: the GLFW callbacks of the game window, which read the real
// cursor and post NeoForge's screen events in GUI coordinates while a screen is open.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.lwjgl.glfw.GLFW;

/**
 * Only NeoForge screen events are posted here; unlike the game, no Screen method is called, and
 * input with no screen open or moves with no held button are dropped.
 */
public class MouseHandler {
    private final Minecraft minecraft;
    private int activeButton = -1;
    private double lastX, lastY;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    double guiX() { return cursor()[0] / minecraft.getWindow().getGuiScale(); }

    double guiY() { return cursor()[1] / minecraft.getWindow().getGuiScale(); }

    private double[] cursor() {
        double[] x = {0}, y = {0};
        GLFW.glfwGetCursorPos(minecraft.getWindow().getWindow(), x, y);
        return new double[] {x[0], y[0]};
    }

    public void onPress(long window, int button, int action, int mods) {
        Screen screen = minecraft.screen;
        if (screen == null) return;
        if (action == GLFW.GLFW_PRESS) {
            activeButton = button;
            lastX = guiX(); lastY = guiY();
            post(new ScreenEvent.MouseButtonPressed.Pre(screen, lastX, lastY, button));
        } else if (action == GLFW.GLFW_RELEASE) {
            activeButton = -1;
            // The game also posts a Pre release event before this one.
            post(new ScreenEvent.MouseButtonReleased.Post(screen, guiX(), guiY(), button, false));
        }
    }

    public void onMove(long window, double xpos, double ypos) {
        Screen screen = minecraft.screen;
        if (screen == null || activeButton == -1) return;
        double gs = minecraft.getWindow().getGuiScale();
        double x = xpos / gs, y = ypos / gs;
        post(new ScreenEvent.MouseDragged.Pre(screen, x, y, activeButton, x - lastX, y - lastY));
        lastX = x; lastY = y;
    }

    public void onScroll(long window, double xoffset, double yoffset) {
        Screen screen = minecraft.screen;
        if (screen != null) post(new ScreenEvent.MouseScrolled.Pre(screen, guiX(), guiY(), xoffset, yoffset));
    }

    private static void post(Event event) { NeoForge.EVENT_BUS.post(event); }
}
