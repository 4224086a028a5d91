// Stand-in for the engine's VertexSorting: how translucent vertices are ordered (kept, not applied).
package com.mojang.blaze3d.vertex;

public interface VertexSorting {
    VertexSorting DISTANCE_TO_ORIGIN = new VertexSorting() {
        @Override
        public String toString() {
            return "distance_to_origin";
        }
    };
    VertexSorting ORTHOGRAPHIC_Z = new VertexSorting() {
        @Override
        public String toString() {
            return "orthographic_z";
        }
    };

    /** DISTANCE_TO_ORIGIN. */
    VertexSorting f_276450_ = DISTANCE_TO_ORIGIN;
    /** ORTHOGRAPHIC_Z. */
    VertexSorting f_276633_ = ORTHOGRAPHIC_Z;
}
