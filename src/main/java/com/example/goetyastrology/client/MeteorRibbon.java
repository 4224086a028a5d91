/*
 * Appends ten quads to the caller's open batch, stepping back from the head over the given length
 * along the reversed, normalised motion. For each segment it finds a sideways vector square to
 * both the segment and the line of sight. That vector is widened by a squared taper from the head
 * half-width to the tail half-width, while alpha fades linearly to TAIL_ALPHA of its starting
 * value. The caller begins and ends the batch and supplies the shader; here only positions, alpha
 * and the u, v layout are written.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * The trailing ribbon of a streaking missile (comet, solar and star bolts): quads laid back from
 * the head against the motion, turned to face the eye, narrowing and fading toward the tail.
 *
 * <p>It only appends vertices to a QUADS POSITION_COLOR_TEX batch the caller has begun, in the
 * layout of the {@code astral_star_missile} ribbon mode: u runs from 1 at the head to 0 at the
 * tail, v is the side (-1 or 1). The colours come from the shader; the vertices carry alpha only.
 */
public final class MeteorRibbon {

    /** Quads along the ribbon. */
    private static final int SEGMENTS = 10;
    /** Alpha left at the tip of the tail, as a fraction of the head's. */
    private static final float TAIL_ALPHA = 0.06F;

    private MeteorRibbon() {
    }

    /**
     * @param head   the head's position relative to the camera
     * @param motion the direction of flight (any length)
     * @param eye    the camera's world position; the head is given relative to it already
     * @param length how far back the tail reaches, in blocks
     */
    public static void draw(BufferBuilder buf, Vec3 head, Vec3 motion, Vec3 eye, float length,
                            float headHalfWidth, float tailHalfWidth, float alpha) {
        // A near-zero motion cannot be normalised and a non-positive length has no tail, so either
        // one adds nothing.
        if (motion.m_82556_() < 1.0E-8D || length <= 0.0F) {
            return;
        }
        // Worked: length 2 along +x gives back (-2, 0, 0), so each of the ten quads spans 0.2
        // blocks.
        Vec3 back = motion.m_82541_().m_82490_(-length);
        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = (float) i / SEGMENTS;
            float t1 = (float) (i + 1) / SEGMENTS;
            Vec3 a0 = head.m_82549_(back.m_82490_(t0));
            Vec3 a1 = head.m_82549_(back.m_82490_(t1));
            Vec3 side = facing(a0, a1);
            // Tapers on a squared curve, so the width stays near the head's for the first stretch.
            Vec3 right0 = side.m_82490_(halfWidth(t0, headHalfWidth, tailHalfWidth));
            Vec3 right1 = side.m_82490_(halfWidth(t1, headHalfWidth, tailHalfWidth));
            // Alpha falls from the full value at the head to 0.06 of it at the tip; halfway, where
            // 1 - t = 0.5, it is 0.53 of it.
            float alpha0 = alpha * Mth.m_14179_(1.0F - t0, TAIL_ALPHA, 1.0F);
            float alpha1 = alpha * Mth.m_14179_(1.0F - t1, TAIL_ALPHA, 1.0F);
            // Round the quad's edge, not across it.
            vertex(buf, a0.m_82546_(right0), 1.0F - t0, -1.0F, alpha0);
            vertex(buf, a0.m_82549_(right0), 1.0F - t0, 1.0F, alpha0);
            vertex(buf, a1.m_82549_(right1), 1.0F - t1, 1.0F, alpha1);
            vertex(buf, a1.m_82546_(right1), 1.0F - t1, -1.0F, alpha1);
        }
    }

    private static float halfWidth(float t, float head, float tail) {
        float a = 1.0F - t;
        // Worked: with head 0.3 and tail 0, t = 0.1 gives 0.243 and t = 0.5 gives 0.075.
        return Mth.m_14179_(a * a, tail, head);
    }

    /**
     * Unit vector across the segment from {@code from} to {@code to} (camera-relative, so each is
     * also the line of sight to it) that is square to that line of sight, so the ribbon shows its
     * face rather than its edge.
     */
    private static Vec3 facing(Vec3 from, Vec3 to) {
        Vec3 along = to.m_82546_(from);
        // Crossing with the camera-relative start gives a vector square to both the segment and
        // the line of sight; it vanishes when the two are parallel.
        Vec3 across = along.m_82537_(from);
        if (across.m_82556_() < 1.0E-10D) {
            // Flying straight at the eye: any square direction will do, as long as it is not NaN.
            across = along.m_82537_(Math.abs(along.m_82541_().f_82480_) > 0.99D
                    ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D));
        }
        // Normalised, so the half-widths applied to it are in blocks.
        return across.m_82541_();
    }

    private static void vertex(BufferBuilder buf, Vec3 position, float u, float v, float alpha) {
        // Written as position, colour, texture, then end, the POSITION_COLOR_TEX order; the colour
        // is white, so only alpha varies.
        buf.m_5483_(position.f_82479_, position.f_82480_, position.f_82481_)
                .m_85950_(1.0F, 1.0F, 1.0F, alpha).m_7421_(u, v).m_5752_();
    }
}
