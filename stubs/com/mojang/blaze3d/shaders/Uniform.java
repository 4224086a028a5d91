// Stand-in for the engine's Uniform: a named shader uniform that keeps the values set on it.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class Uniform extends AbstractUniform {
    private final String name;
    private final String type;
    private final float[] values;

    public Uniform(String name, String type, int count) {
        this.name = name;
        this.type = type;
        this.values = new float[Math.max(1, count)];
    }

    public String getName() {
        return name;
    }

    /** getName. */
    public String m_85599_() {
        return getName();
    }

    /** The type named in the shader file (float, int, matrix4x4 ...). */
    public String type() {
        return type;
    }

    /** A copy of the values last set. */
    public float[] values() {
        return values.clone();
    }

    private void put(float... given) {
        // Values past the uniform's size are dropped; the engine's fixed-size buffer throws
        // instead.
        System.arraycopy(given, 0, values, 0, Math.min(given.length, values.length));
    }

    @Override
    public void set(float x) {
        put(x);
    }

    @Override
    public void set(float x, float y) {
        put(x, y);
    }

    @Override
    public void set(float x, float y, float z) {
        put(x, y, z);
    }

    @Override
    public void set(float x, float y, float z, float w) {
        put(x, y, z, w);
    }

    @Override
    public void set(int x) {
        // Kept as a float; the engine stores int uniforms in an int buffer.
        put(x);
    }

    @Override
    public void set(Matrix4f matrix) {
        float[] m = new float[16];
        matrix.get(m);
        put(m);
    }

    @Override
    public void set(Matrix3f matrix) {
        float[] m = new float[9];
        matrix.get(m);
        put(m);
    }

    /** Sets from an array of floats. */
    public void set(float[] given) {
        put(given);
    }
}
