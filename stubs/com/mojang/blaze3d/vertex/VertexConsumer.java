// Stand-in for Blaze3D's VertexConsumer: takes vertices, counting them.
package com.mojang.blaze3d.vertex;

public class VertexConsumer {
    public int vertices;
}
