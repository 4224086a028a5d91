// Stand-in for the engine's AbstractUniform: a uniform whose setters accept and drop values.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class AbstractUniform {
    public void set(float x) {
    }

    /** set(float). */
    public void m_5985_(float x) {
        set(x);
    }

    public void set(float x, float y) {
    }

    /** set(float, float). */
    public void m_7971_(float x, float y) {
        set(x, y);
    }

    public void set(float x, float y, float z) {
    }

    /** set(float, float, float). */
    public void m_5889_(float x, float y, float z) {
        set(x, y, z);
    }

    public void set(float x, float y, float z, float w) {
    }

    /** set(float, float, float, float). */
    public void m_5805_(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    public void set(int x) {
    }

    /** set(int). */
    public void m_142617_(int x) {
        set(x);
    }

    public void set(Vector3f vector) {
        set(vector.x(), vector.y(), vector.z());
    }

    /** set(Vector3f). */
    public void m_252853_(Vector3f vector) {
        set(vector);
    }

    public void set(Vector4f vector) {
        set(vector.x(), vector.y(), vector.z(), vector.w());
    }

    /** set(Vector4f). */
    public void m_142558_(Vector4f vector) {
        set(vector);
    }

    public void set(Matrix4f matrix) {
    }

    /** set(Matrix4f). */
    public void m_5679_(Matrix4f matrix) {
        set(matrix);
    }

    public void set(Matrix3f matrix) {
    }

    /** set(Matrix3f). */
    public void m_200759_(Matrix3f matrix) {
        set(matrix);
    }
}
