// Stand-in for the engine's ModelPart: a posed node of cubes and named children; rendering emits its cube faces.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class ModelPart {
    /** x. */
    public float f_104200_;
    /** y. */
    public float f_104201_;
    /** z. */
    public float f_104202_;
    /** xRot. */
    public float f_104203_;
    /** yRot. */
    public float f_104204_;
    /** zRot. */
    public float f_104205_;
    /** xScale. */
    public float f_233553_ = 1.0F;
    /** yScale. */
    public float f_233554_ = 1.0F;
    /** zScale. */
    public float f_233555_ = 1.0F;
    /** visible. */
    public boolean f_104207_ = true;
    /** skipDraw. */
    public boolean f_233556_;

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        // Copies the cubes and children into unmodifiable collections, so later changes to the
        // caller's list or map do not reach this part and the part's own children cannot be added
        // or removed; the engine's ModelPart keeps the list and map it is given.
        this.cubes = List.copyOf(cubes);
        this.children = Collections.unmodifiableMap(new LinkedHashMap<>(children));
    }

    /** storePose. */
    public PartPose m_233566_() {
        return PartPose.offsetAndRotation(f_104200_, f_104201_, f_104202_, f_104203_, f_104204_, f_104205_);
    }

    /** getInitialPose. */
    public PartPose m_233567_() {
        return initialPose;
    }

    /** setInitialPose. */
    public void m_233560_(PartPose pose) {
        this.initialPose = pose;
    }

    /** resetPose: back to the initial pose, scale 1. */
    public void m_233569_() {
        m_171322_(initialPose);
    }

    public void resetPose() {
        m_233569_();
    }

    /** loadPose. */
    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_;
        f_104201_ = pose.f_171406_;
        f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_;
        f_104204_ = pose.f_171409_;
        f_104205_ = pose.f_171410_;
        f_233553_ = 1.0F;
        f_233554_ = 1.0F;
        f_233555_ = 1.0F;
    }

    /** copyFrom. */
    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_;
        f_233554_ = other.f_233554_;
        f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    /** hasChild. */
    public boolean m_233562_(String name) {
        return children.containsKey(name);
    }

    public boolean hasChild(String name) {
        return m_233562_(name);
    }

    /** getChild. */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public ModelPart getChild(String name) {
        return m_171324_(name);
    }

    /** The children by name. */
    public Map<String, ModelPart> children() {
        return children;
    }

    /** The cubes of this part. */
    public List<Cube> cubes() {
        return cubes;
    }

    /** setPos. */
    public void m_104227_(float x, float y, float z) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
    }

    /** setRotation. */
    public void m_171327_(float xRot, float yRot, float zRot) {
        f_104203_ = xRot;
        f_104204_ = yRot;
        f_104205_ = zRot;
    }

    /** isEmpty. */
    public boolean m_171326_() {
        return cubes.isEmpty();
    }

    /** getAllParts: this part and every descendant. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public Stream<ModelPart> getAllParts() {
        return m_171331_();
    }

    public void offsetPos(Vector3f offset) {
        f_104200_ += offset.x();
        f_104201_ += offset.y();
        f_104202_ += offset.z();
    }

    /** offsetPos. */
    public void m_252854_(Vector3f offset) {
        offsetPos(offset);
    }

    public void offsetRotation(Vector3f offset) {
        f_104203_ += offset.x();
        f_104204_ += offset.y();
        f_104205_ += offset.z();
    }

    /** offsetRotation. */
    public void m_253123_(Vector3f offset) {
        offsetRotation(offset);
    }

    public void offsetScale(Vector3f offset) {
        f_233553_ += offset.x();
        f_233554_ += offset.y();
        f_233555_ += offset.z();
    }

    /** offsetScale. */
    public void m_252899_(Vector3f offset) {
        offsetScale(offset);
    }

    /** translateAndRotate: moves the pose to this part's pivot, rotation and scale. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.translate(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.mulPose(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1.0F || f_233554_ != 1.0F || f_233555_ != 1.0F) {
            poseStack.scale(f_233553_, f_233554_, f_233555_);
        }
    }

    public void translateAndRotate(PoseStack poseStack) {
        m_104299_(poseStack);
    }

    /** render in white. */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** render: this part's cubes and its children, skipped when not visible. */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_ || cubes.isEmpty() && children.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        m_104299_(poseStack);
        if (!f_233556_) {
            PoseStack.Pose pose = poseStack.last();
            for (Cube cube : cubes) {
                cube.compile(pose, consumer, light, overlay, red, green, blue, alpha);
            }
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
        poseStack.popPose();
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104301_(poseStack, consumer, light, overlay);
    }

    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                       float red, float green, float blue, float alpha) {
        m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }

    /** A box of six textured faces, in model pixels. */
    public static final class Cube {
        private final Polygon[] polygons;
        /** minX. */
        public final float f_104335_;
        /** minY. */
        public final float f_104336_;
        /** minZ. */
        public final float f_104337_;
        /** maxX. */
        public final float f_104338_;
        /** maxY. */
        public final float f_104339_;
        /** maxZ. */
        public final float f_104340_;

        public Cube(int texU, int texV, float x, float y, float z, float width, float height, float depth,
                    float growX, float growY, float growZ, boolean mirror, float texWidth, float texHeight) {
            this.f_104335_ = x;
            this.f_104336_ = y;
            this.f_104337_ = z;
            this.f_104338_ = x + width;
            this.f_104339_ = y + height;
            this.f_104340_ = z + depth;
            float x0 = x - growX;
            float y0 = y - growY;
            float z0 = z - growZ;
            float x1 = x + width + growX;
            float y1 = y + height + growY;
            float z1 = z + depth + growZ;
            if (mirror) {
                float swap = x1;
                x1 = x0;
                x0 = swap;
            }
            Vertex a = new Vertex(x0, y0, z0);
            Vertex b = new Vertex(x1, y0, z0);
            Vertex c = new Vertex(x1, y1, z0);
            Vertex d = new Vertex(x0, y1, z0);
            Vertex e = new Vertex(x0, y0, z1);
            Vertex f = new Vertex(x1, y0, z1);
            Vertex g = new Vertex(x1, y1, z1);
            Vertex h = new Vertex(x0, y1, z1);
            float u0 = texU;
            float u1 = texU + depth;
            float u2 = texU + depth + width;
            float u3 = texU + depth + width + width;
            float u4 = texU + depth + width + depth;
            float u5 = texU + depth + width + depth + width;
            float v0 = texV;
            float v1 = texV + depth;
            float v2 = texV + depth + height;
            this.polygons = new Polygon[] {
                new Polygon(new Vertex[] {f, e, a, b}, u1, v0, u2, v1, texWidth, texHeight, mirror, 0, -1, 0),
                new Polygon(new Vertex[] {c, d, h, g}, u2, v1, u3, v0, texWidth, texHeight, mirror, 0, 1, 0),
                new Polygon(new Vertex[] {a, e, h, d}, u0, v1, u1, v2, texWidth, texHeight, mirror, -1, 0, 0),
                new Polygon(new Vertex[] {b, a, d, c}, u1, v1, u2, v2, texWidth, texHeight, mirror, 0, 0, -1),
                new Polygon(new Vertex[] {f, b, c, g}, u2, v1, u4, v2, texWidth, texHeight, mirror, 1, 0, 0),
                new Polygon(new Vertex[] {e, f, g, h}, u4, v1, u5, v2, texWidth, texHeight, mirror, 0, 0, 1)
            };
        }

        /** compile: writes the faces through the pose into the consumer. */
        public void compile(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay,
                            float red, float green, float blue, float alpha) {
            Matrix4f matrix = pose.pose();
            Matrix3f normalMatrix = pose.normal();
            for (Polygon polygon : polygons) {
                Vector3f normal = normalMatrix.transform(new Vector3f(polygon.normal));
                for (Vertex vertex : polygon.vertices) {
                    Vector4f at = matrix.transform(new Vector4f(vertex.pos.x() / 16.0F, vertex.pos.y() / 16.0F,
                        vertex.pos.z() / 16.0F, 1.0F));
                    consumer.vertex(at.x(), at.y(), at.z(), red, green, blue, alpha, vertex.u, vertex.v, overlay, light,
                        normal.x(), normal.y(), normal.z());
                }
            }
        }

        /** compile. */
        public void m_171332_(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay,
                              float red, float green, float blue, float alpha) {
            compile(pose, consumer, light, overlay, red, green, blue, alpha);
        }
    }

    /** One face of a cube. */
    public static final class Polygon {
        final Vertex[] vertices;
        final Vector3f normal;

        Polygon(Vertex[] corners, float u0, float v0, float u1, float v1, float texWidth, float texHeight,
                boolean mirror, float nx, float ny, float nz) {
            this.vertices = new Vertex[] {
                corners[0].remap(u1 / texWidth, v0 / texHeight),
                corners[1].remap(u0 / texWidth, v0 / texHeight),
                corners[2].remap(u0 / texWidth, v1 / texHeight),
                corners[3].remap(u1 / texWidth, v1 / texHeight)
            };
            if (mirror) {
                for (int i = 0; i < 2; i++) {
                    Vertex swap = vertices[i];
                    vertices[i] = vertices[3 - i];
                    vertices[3 - i] = swap;
                }
            }
            this.normal = new Vector3f(mirror ? -nx : nx, ny, nz);
        }
    }

    /** A corner position with its texture coordinates. */
    public static final class Vertex {
        final Vector3f pos;
        final float u;
        final float v;

        Vertex(float x, float y, float z) {
            this(new Vector3f(x, y, z), 0.0F, 0.0F);
        }

        Vertex(Vector3f pos, float u, float v) {
            this.pos = pos;
            this.u = u;
            this.v = v;
        }

        Vertex remap(float newU, float newV) {
            return new Vertex(pos, newU, newV);
        }
    }
}
