// Stand-in for the engine's VertexConsumer: the vertex chain, readable and obfuscated names both.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    VertexConsumer vertex(double x, double y, double z);

    VertexConsumer color(int red, int green, int blue, int alpha);

    VertexConsumer uv(float u, float v);

    VertexConsumer overlayCoords(int u, int v);

    VertexConsumer uv2(int u, int v);

    VertexConsumer normal(float x, float y, float z);

    void endVertex();

    void defaultColor(int red, int green, int blue, int alpha);

    void unsetDefaultColor();

    /** vertex(double, double, double). */
    default VertexConsumer m_5483_(double x, double y, double z) {
        return vertex(x, y, z);
    }

    /** color(int, int, int, int). */
    default VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return color(red, green, blue, alpha);
    }

    default VertexConsumer color(float red, float green, float blue, float alpha) {
        return color((int) (red * 255.0F), (int) (green * 255.0F), (int) (blue * 255.0F), (int) (alpha * 255.0F));
    }

    /** color(float, float, float, float). */
    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return color(red, green, blue, alpha);
    }

    default VertexConsumer color(int argb) {
        return color(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24);
    }

    /** color(int argb). */
    default VertexConsumer m_193479_(int argb) {
        return color(argb);
    }

    /** uv. */
    default VertexConsumer m_7421_(float u, float v) {
        return uv(u, v);
    }

    /** overlayCoords(int, int). */
    default VertexConsumer m_7122_(int u, int v) {
        return overlayCoords(u, v);
    }

    default VertexConsumer overlayCoords(int packed) {
        return overlayCoords(packed & 0xFFFF, packed >> 16 & 0xFFFF);
    }

    /** overlayCoords(int packed). */
    default VertexConsumer m_86008_(int packed) {
        return overlayCoords(packed);
    }

    /** uv2(int, int). */
    default VertexConsumer m_7120_(int u, int v) {
        return uv2(u, v);
    }

    default VertexConsumer uv2(int packed) {
        return uv2(packed & 0xFFFF, packed >> 16 & 0xFFFF);
    }

    /** uv2(int packed). */
    default VertexConsumer m_85969_(int packed) {
        return uv2(packed);
    }

    /** normal(float, float, float). */
    default VertexConsumer m_5601_(float x, float y, float z) {
        return normal(x, y, z);
    }

    /** endVertex. */
    default void m_5752_() {
        endVertex();
    }

    /** defaultColor. */
    default void m_7404_(int red, int green, int blue, int alpha) {
        defaultColor(red, green, blue, alpha);
    }

    /** unsetDefaultColor. */
    default void m_141991_() {
        unsetDefaultColor();
    }

    default VertexConsumer vertex(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1.0F));
        return vertex(v.x(), v.y(), v.z());
    }

    /** vertex(Matrix4f, float, float, float). */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        return vertex(matrix, x, y, z);
    }

    default VertexConsumer normal(Matrix3f matrix, float x, float y, float z) {
        Vector3f n = matrix.transform(new Vector3f(x, y, z));
        return normal(n.x(), n.y(), n.z());
    }

    /** normal(Matrix3f, float, float, float). */
    default VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        return normal(matrix, x, y, z);
    }

    default void vertex(float x, float y, float z, float red, float green, float blue, float alpha,
                        float u, float v, int overlay, int light, float nx, float ny, float nz) {
        vertex(x, y, z);
        color(red, green, blue, alpha);
        uv(u, v);
        overlayCoords(overlay);
        uv2(light);
        normal(nx, ny, nz);
        endVertex();
    }

    /** vertex (full entity vertex in one call). */
    default void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha,
                         float u, float v, int overlay, int light, float nx, float ny, float nz) {
        vertex(x, y, z, red, green, blue, alpha, u, v, overlay, light, nx, ny, nz);
    }

    /**
     * putBulkData: writes a baked quad's four vertices (position and uv read from its packed data)
     * through the pose, tinted with the colour.
     */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, int light,
                             int overlay) {
        int[] data = quad.m_111303_();
        int stride = data.length / 4;
        Vector3f[] corners = new Vector3f[4];
        for (int i = 0; i < 4; i++) {
            corners[i] = new Vector3f(Float.intBitsToFloat(data[i * stride]), Float.intBitsToFloat(data[i * stride + 1]),
                Float.intBitsToFloat(data[i * stride + 2]));
        }
        // The normal is the cross product of the edges from the first corner to the second and the
        // third, where the engine uses the quad's facing direction (and the loader any normals
        // baked into its data); when the first three corners lie in one line, it stays zero.
        Vector3f normal = new Vector3f(corners[1]).sub(corners[0]).cross(new Vector3f(corners[2]).sub(corners[0]));
        if (normal.lengthSquared() > 0.0F) {
            normal.normalize();
        }
        pose.normal().transform(normal);
        for (int i = 0; i < 4; i++) {
            Vector4f at = pose.pose().transform(new Vector4f(corners[i], 1.0F));
            // Light baked into the quad's data is not combined with the given light, as the
            // loader's version combines it. With five ints or fewer per vertex, u and v are 0.
            float u = stride > 5 ? Float.intBitsToFloat(data[i * stride + 4]) : 0.0F;
            float v = stride > 5 ? Float.intBitsToFloat(data[i * stride + 5]) : 0.0F;
            vertex(at.x(), at.y(), at.z(), red, green, blue, 1.0F, u, v, overlay, light, normal.x(), normal.y(), normal.z());
        }
    }

    /** putBulkData. */
    default void m_85987_(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, int light,
                          int overlay) {
        putBulkData(pose, quad, red, green, blue, light, overlay);
    }
}
