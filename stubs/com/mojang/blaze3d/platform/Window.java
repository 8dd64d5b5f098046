// Stand-in for Blaze3D's Window: the game window, a hidden GLFW window whose OpenGL context the client draws in.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class Window {
    private final int width, height;
    private final double guiScale = 2;
    private long handle;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Opens the window and makes its OpenGL context current on this thread; needs a display (Xvfb will do). */
    public void open() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: no display");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        handle = GLFW.glfwCreateWindow(width, height, "Minecraft 1.20.1", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open a window with an OpenGL 3.2 context");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
    }

    public void m_85435_() {
        GLFW.glfwSwapBuffers(handle);
        GLFW.glfwPollEvents();
    }

    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public int m_85443_() { return width; }
    public int m_85444_() { return height; }
    /**
     * Rounds down; Blaze3D's rounds up, so width 801 gives 401 there, 400 here.
     */
    public int m_85445_() { return (int) (width / guiScale); }
    public int m_85446_() { return (int) (height / guiScale); }
}
