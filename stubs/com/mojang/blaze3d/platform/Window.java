// Stand-in for Minecraft's game window: a real, visible GLFW window (no GL context is needed here)
// with the game's GUI scale and scaled size.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.system.MemoryUtil;

public final class Window implements AutoCloseable {
    private final long window;
    private final int width, height;
    private final double guiScale;

    public Window(int width, int height, double guiScale, String title) {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW init failed (no display?)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_TRUE);
        GLFW.glfwWindowHint(GLFW.GLFW_FOCUSED, GLFW.GLFW_TRUE);
        window = GLFW.glfwCreateWindow(width, height, title, MemoryUtil.NULL, MemoryUtil.NULL);
        if (window == MemoryUtil.NULL) throw new IllegalStateException("GLFW window creation failed");
        GLFW.glfwFocusWindow(window);
        GLFW.glfwPollEvents();
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public long getWindow() { return window; }

    public double getGuiScale() { return guiScale; }

    /**
     * Fixed here; Minecraft's window recomputes its scaled size on resize or GUI scale change.
     */
    public int getGuiScaledWidth() { return (int) Math.ceil(width / guiScale); }

    public int getGuiScaledHeight() { return (int) Math.ceil(height / guiScale); }

    @Override
    public void close() {
        GLFW.glfwDestroyWindow(window);
        GLFW.glfwTerminate();
    }
}
