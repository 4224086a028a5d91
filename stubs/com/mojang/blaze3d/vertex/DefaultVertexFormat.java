// Stand-in for the engine's DefaultVertexFormat: the named layouts, readable and obfuscated names.
package com.mojang.blaze3d.vertex;

/**
 * Each layout here is made from a name alone, while the engine builds each one from its vertex
 * elements (position, colour, texture, lightmap, normal) and also offers those elements as ELEMENT
 * constants, which are absent here.
 */
public class DefaultVertexFormat {
    public static final VertexFormat BLOCK = new VertexFormat("block");
    public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity");
    public static final VertexFormat PARTICLE = new VertexFormat("particle");
    public static final VertexFormat POSITION = new VertexFormat("position");
    public static final VertexFormat POSITION_COLOR = new VertexFormat("position_color");
    public static final VertexFormat POSITION_TEX = new VertexFormat("position_tex");
    public static final VertexFormat POSITION_COLOR_TEX = new VertexFormat("position_color_tex");
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("position_tex_color");
    public static final VertexFormat POSITION_COLOR_TEX_LIGHTMAP = new VertexFormat("position_color_tex_lightmap");
    public static final VertexFormat POSITION_COLOR_LIGHTMAP = new VertexFormat("position_color_lightmap");
    public static final VertexFormat POSITION_TEX_LIGHTMAP_COLOR = new VertexFormat("position_tex_lightmap_color");
    public static final VertexFormat POSITION_TEX_COLOR_NORMAL = new VertexFormat("position_tex_color_normal");
    public static final VertexFormat POSITION_COLOR_NORMAL = new VertexFormat("position_color_normal");

    /** BLOCK. */
    public static final VertexFormat f_85811_ = BLOCK;
    /** NEW_ENTITY. */
    public static final VertexFormat f_85812_ = NEW_ENTITY;
    /** PARTICLE. */
    public static final VertexFormat f_85813_ = PARTICLE;
    /** POSITION. */
    public static final VertexFormat f_85814_ = POSITION;
    /** POSITION_COLOR. */
    public static final VertexFormat f_85815_ = POSITION_COLOR;
    /** POSITION_COLOR_LIGHTMAP. */
    public static final VertexFormat f_85816_ = POSITION_COLOR_LIGHTMAP;
    /** POSITION_TEX. */
    public static final VertexFormat f_85817_ = POSITION_TEX;
    /** POSITION_COLOR_TEX. */
    public static final VertexFormat f_85818_ = POSITION_COLOR_TEX;
    /** POSITION_TEX_COLOR. */
    public static final VertexFormat f_85819_ = POSITION_TEX_COLOR;
    /** POSITION_COLOR_TEX_LIGHTMAP. */
    public static final VertexFormat f_85820_ = POSITION_COLOR_TEX_LIGHTMAP;
    /** POSITION_TEX_LIGHTMAP_COLOR. */
    public static final VertexFormat f_85821_ = POSITION_TEX_LIGHTMAP_COLOR;
    /** POSITION_TEX_COLOR_NORMAL. */
    public static final VertexFormat f_85822_ = POSITION_TEX_COLOR_NORMAL;
    /** POSITION_COLOR_NORMAL. */
    public static final VertexFormat f_166851_ = POSITION_COLOR_NORMAL;

    private DefaultVertexFormat() {
    }
}
