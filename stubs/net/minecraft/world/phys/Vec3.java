// Stand-in for the engine's Vec3: an immutable vector of three doubles.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import org.joml.Vector3f;

public class Vec3 implements Position {
    /** ZERO. */
    public static final Vec3 f_82478_ = new Vec3(0.0, 0.0, 0.0);
    /** x. */
    public final double f_82479_;
    /** y. */
    public final double f_82480_;
    /** z. */
    public final double f_82481_;
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3(Vector3f v) {
        this(v.x(), v.y(), v.z());
    }

    /** atLowerCornerWithOffset. */
    public static Vec3 m_272021_(Vec3i v, double dx, double dy, double dz) {
        return new Vec3(v.m_123341_() + dx, v.m_123342_() + dy, v.m_123343_() + dz);
    }

    /** atBottomCenterOf. */
    public static Vec3 m_82539_(Vec3i v) {
        return m_272021_(v, 0.5, 0.0, 0.5);
    }

    /** directionFromRotation(pitch, yaw) in degrees: the unit look vector. */
    public static Vec3 m_82498_(float pitch, float yaw) {
        float cy = Mth.cos(-yaw * ((float) Math.PI / 180F) - (float) Math.PI);
        float sy = Mth.sin(-yaw * ((float) Math.PI / 180F) - (float) Math.PI);
        float cp = -Mth.cos(-pitch * ((float) Math.PI / 180F));
        float sp = Mth.sin(-pitch * ((float) Math.PI / 180F));
        return new Vec3(sy * cp, sp, cy * cp);
    }

    @Override
    public double m_7096_() {
        return x;
    }

    @Override
    public double m_7098_() {
        return y;
    }

    @Override
    public double m_7094_() {
        return z;
    }

    public Vec3 add(Vec3 o) {
        return add(o.x, o.y, o.z);
    }

    public Vec3 add(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    /** add(Vec3). */
    public Vec3 m_82549_(Vec3 o) {
        return add(o);
    }

    /** add(x, y, z). */
    public Vec3 m_82520_(double dx, double dy, double dz) {
        return add(dx, dy, dz);
    }

    public Vec3 subtract(Vec3 o) {
        return subtract(o.x, o.y, o.z);
    }

    public Vec3 subtract(double dx, double dy, double dz) {
        return new Vec3(x - dx, y - dy, z - dz);
    }

    /** subtract(Vec3). */
    public Vec3 m_82546_(Vec3 o) {
        return subtract(o);
    }

    /** subtract(x, y, z). */
    public Vec3 m_82492_(double dx, double dy, double dz) {
        return subtract(dx, dy, dz);
    }

    public Vec3 scale(double f) {
        return new Vec3(x * f, y * f, z * f);
    }

    /** scale. */
    public Vec3 m_82490_(double f) {
        return scale(f);
    }

    public Vec3 multiply(double fx, double fy, double fz) {
        return new Vec3(x * fx, y * fy, z * fz);
    }

    /** multiply(x, y, z). */
    public Vec3 m_82542_(double fx, double fy, double fz) {
        return multiply(fx, fy, fz);
    }

    public Vec3 reverse() {
        return scale(-1.0);
    }

    /** reverse. */
    public Vec3 m_82548_() {
        return reverse();
    }

    public Vec3 normalize() {
        double len = Math.sqrt(x * x + y * y + z * z);
        return len < 1.0E-4 ? f_82478_ : new Vec3(x / len, y / len, z / len);
    }

    /** normalize: ZERO when shorter than 1e-4. */
    public Vec3 m_82541_() {
        return normalize();
    }

    public Vec3 cross(Vec3 o) {
        return new Vec3(y * o.z - z * o.y, z * o.x - x * o.z, x * o.y - y * o.x);
    }

    /** cross. */
    public Vec3 m_82537_(Vec3 o) {
        return cross(o);
    }

    public double dot(Vec3 o) {
        return x * o.x + y * o.y + z * o.z;
    }

    /** dot. */
    public double m_82526_(Vec3 o) {
        return dot(o);
    }

    public double lengthSqr() {
        return x * x + y * y + z * z;
    }

    /** lengthSqr. */
    public double m_82556_() {
        return lengthSqr();
    }

    public double length() {
        return Math.sqrt(lengthSqr());
    }

    /** length. */
    public double m_82553_() {
        return length();
    }

    public double distanceTo(Vec3 o) {
        return Math.sqrt(distanceToSqr(o));
    }

    /** distanceTo. */
    public double m_82554_(Vec3 o) {
        return distanceTo(o);
    }

    public double distanceToSqr(Vec3 o) {
        return m_82531_(o.x, o.y, o.z);
    }

    /** distanceToSqr(Vec3). */
    public double m_82557_(Vec3 o) {
        return distanceToSqr(o);
    }

    /** distanceToSqr(x, y, z). */
    public double m_82531_(double ox, double oy, double oz) {
        double dx = ox - x;
        double dy = oy - y;
        double dz = oz - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 lerp(Vec3 to, double t) {
        return new Vec3(Mth.lerp(t, x, to.x), Mth.lerp(t, y, to.y), Mth.lerp(t, z, to.z));
    }

    /** lerp. */
    public Vec3 m_165921_(Vec3 to, double t) {
        return lerp(to, t);
    }

    /** yRot: turns about the y axis by the angle in radians. */
    public Vec3 m_82524_(float angle) {
        // Uses Math.cos and Math.sin in double precision; the engine's yRot goes through Mth's
        // float sine table, so its results can differ slightly.
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        return new Vec3(x * c + z * s, y, z * c - x * s);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        long h = Double.doubleToLongBits(x);
        h = 31 * h + Double.doubleToLongBits(y);
        h = 31 * h + Double.doubleToLongBits(z);
        return (int) (h ^ (h >>> 32));
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
