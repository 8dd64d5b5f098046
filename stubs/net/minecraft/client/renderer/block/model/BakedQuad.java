// Stand-in for Minecraft's BakedQuad: one face of a model, four vertices of eight ints (position first), with its
// sprite and facing.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    private final int[] vertices;
    private final int tintIndex;
    private final Direction direction;
    private final TextureAtlasSprite sprite;
    private final boolean shade;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.vertices = vertices;
        this.tintIndex = tintIndex;
        this.direction = direction;
        this.sprite = sprite;
        this.shade = shade;
    }

    public int[] m_111303_() { return vertices; }
    public int m_111305_() { return tintIndex; }
    public Direction m_111306_() { return direction; }
    public TextureAtlasSprite m_173410_() { return sprite; }
    public boolean m_111307_() { return shade; }

    /** The middle of the quad, from its four vertex positions. */
    public float[] center() {
        // Not in Minecraft's BakedQuad, so only code built against this stub can call it.
        float[] center = new float[3];
        for (int i = 0; i < 4; i++) for (int axis = 0; axis < 3; axis++) center[axis] += Float.intBitsToFloat(vertices[i * 8 + axis]) / 4;
        return center;
    }
}
