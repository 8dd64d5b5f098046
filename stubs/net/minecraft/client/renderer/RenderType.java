// Stand-in for Minecraft's RenderType: a named way of drawing.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private final String name;

    public static RenderType m_110451_() { return SOLID; }

    protected RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
