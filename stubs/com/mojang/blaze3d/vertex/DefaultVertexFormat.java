// Stand-in for Blaze3D's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /**
     * Formats here carry only a name, without Blaze3D's vertex elements.
     */
    public static final VertexFormat f_85811_ = new VertexFormat("BLOCK");
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
    public static final VertexFormat f_85814_ = new VertexFormat("POSITION_COLOR");
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX");
}
