// Stand-in for Blaze3D's Window: the size of the game window.
package com.mojang.blaze3d.platform;

public class Window {
    private int width, height;
    private final double guiScale = 2;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public int m_85443_() { return width; }
    public int m_85444_() { return height; }
    public int m_85445_() { return (int) (width / guiScale); }
    public int m_85446_() { return (int) (height / guiScale); }
}
