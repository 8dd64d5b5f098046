// Stand-in for Minecraft's RenderType: a named way of drawing.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    /**
     * Only a name is kept, without the render state that Minecraft's render types carry.
     */
    private final String name;

    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType GUI_OVERLAY = new RenderType("gui_overlay");

    public static RenderType m_110451_() { return SOLID; }
    public static RenderType m_110463_() { return CUTOUT; }
    public static RenderType m_286086_() { return GUI_OVERLAY; }

    protected RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
