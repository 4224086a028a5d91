// Stand-in for the engine's VertexFormat: a named vertex layout and the draw modes.
package com.mojang.blaze3d.vertex;

/**
 * Holds only a name, with none of the vertex elements the engine's format lists.
 */
public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "VertexFormat[" + name + "]";
    }

    /** The primitive a buffer's vertices form. */
    public enum Mode {
        LINES,
        LINE_STRIP,
        DEBUG_LINES,
        DEBUG_LINE_STRIP,
        TRIANGLES,
        TRIANGLE_STRIP,
        TRIANGLE_FAN,
        QUADS
    }
}
