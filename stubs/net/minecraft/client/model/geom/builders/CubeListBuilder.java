// Stand-in for the engine's CubeListBuilder: collects boxes with their texture offsets and mirror flag.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    /** create. */
    public static CubeListBuilder m_171558_() {
        return create();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.xTexOffs = u;
        this.yTexOffs = v;
        return this;
    }

    /** texOffs. */
    public CubeListBuilder m_171514_(int u, int v) {
        return texOffs(u, v);
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    /** mirror(). */
    public CubeListBuilder m_171480_() {
        return mirror();
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    /** mirror(boolean). */
    public CubeListBuilder m_171555_(boolean mirror) {
        return mirror(mirror);
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth,
                                  CubeDeformation grow) {
        cubes.add(new CubeDefinition(xTexOffs, yTexOffs, x, y, z, width, height, depth, grow, mirror, 1.0F, 1.0F));
        return this;
    }

    /** addBox(x, y, z, w, h, d, deformation). */
    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth,
                                     CubeDeformation grow) {
        return addBox(x, y, z, width, height, depth, grow);
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return addBox(x, y, z, width, height, depth, CubeDeformation.NONE);
    }

    /** addBox(x, y, z, w, h, d). */
    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        return addBox(x, y, z, width, height, depth);
    }

    public List<CubeDefinition> getCubes() {
        return List.copyOf(cubes);
    }

    /** getCubes. */
    public List<CubeDefinition> m_171557_() {
        return getCubes();
    }
}
