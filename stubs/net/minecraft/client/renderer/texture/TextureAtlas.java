// Stand-in for Minecraft's TextureAtlas: a texture with an id.
package net.minecraft.client.renderer.texture;

public class TextureAtlas {
    private final int id;

    public TextureAtlas(int id) {
        this.id = id;
    }

    public int m_118330_() { return id; }
}
