/*
 * Times the Taisui mouth animation purely from age. The static shatter, throat and punch curves
 * take a tick count, so a renderer can evaluate them at any float age, partial ticks included,
 * with nothing synced. shatter and throat both fade out through closing, and every curve passes
 * through ease for smooth starts and stops. The entity itself only ages, is culled by a widened
 * box, and is removed by the server at LIFE.
 */
package com.example.goetyastrology.taisui;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * The Taisui's mouth over a finished ritual, a fixed timeline drawn by the
 * haul renderer. Three knocks crack the membrane (punch, shatter), the mouth
 * then opens (throat), hangs open, and closes again; the entity is gone once it
 * has closed. Every curve is a function of age alone, so the client draws it
 * from its own tick count with no synced state.
 * <pre>
 *   ticks 20, 38, 56   knocks: punch pulses, shatter steps up by a third
 *   ticks 70 - 100     throat opens
 *   ticks 200 - 230    throat and shatter fall back to 0
 *   tick 240           removed
 * </pre>
 */
public class TaisuiHaulEntity extends Entity {

    private static final float[] KNOCKS = {20f, 38f, 56f};
    /** A punch flashes to full and fades over this many ticks. */
    private static final float PUNCH_TICKS = 8f;
    /** Each crack spreads over this many ticks after its knock. */
    private static final float CRACK_TICKS = 4f;
    private static final float OPEN_START = 70f;
    private static final float OPEN_END = 100f;
    private static final float CLOSE_START = 200f;
    private static final float CLOSE_END = 230f;
    private static final int LIFE = 240;

    public TaisuiHaulEntity(EntityType<? extends TaisuiHaulEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /** How far the membrane has cracked, 0 to 1. */
    public static float shatter(float ageTicks) {
        float cracked = 0f;
        for (float knock : KNOCKS) {
            // E.g. at age 40 the first knock gives ease(5) = 1, the second ease(0.5) = 0.5 and the
            // third ease(-4) = 0, so shatter is 1.5 / 3 = 0.5.
            cracked += ease((ageTicks - knock) / CRACK_TICKS);
        }
        return cracked / KNOCKS.length * (1f - closing(ageTicks));
    }

    /** How far the mouth is open, 0 to 1. */
    public static float throat(float ageTicks) {
        // E.g. at age 85, (85 - 70) / 30 = 0.5, which eases to 0.5. At age 215 a fully open throat
        // is halved by closing(215) = 0.5.
        return ease((ageTicks - OPEN_START) / (OPEN_END - OPEN_START)) * (1f - closing(ageTicks));
    }

    /** The latest knock's pulse: 1 on the knock, fading to 0 over {@link #PUNCH_TICKS}. */
    public static float punch(float ageTicks) {
        float pulse = 0f;
        for (float knock : KNOCKS) {
            float since = ageTicks - knock;
            // Knocks are 18 ticks apart and a pulse lasts 8, so pulses never overlap and the max
            // only picks the one live pulse. E.g. 4 ticks after a knock, left = 0.5 and the pulse
            // is 0.25.
            if (since >= 0f && since < PUNCH_TICKS) {
                float left = 1f - since / PUNCH_TICKS;
                pulse = Math.max(pulse, left * left);
            }
        }
        return pulse;
    }

    private static float closing(float ageTicks) {
        return ease((ageTicks - CLOSE_START) / (CLOSE_END - CLOSE_START));
    }

    /** Smoothstep of t clamped to 0..1. */
    private static float ease(float t) {
        float c = Mth.m_14036_(t, 0f, 1f);
        // Smoothstep keeps 0 and 1 at the ends and 0.5 at the midpoint, with zero slope at both
        // ends.
        return c * c * (3f - 2f * c);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Only the server ends it; the client copy goes with the removal.
        if (!this.m_9236_().f_46443_ && this.f_19797_ >= LIFE) {
            this.m_146870_();
        }
    }

    /**
     * The mouth is drawn about five to six blocks above the entity and several
     * blocks wide, far outside its half-block box, so the culling box covers
     * that space instead.
     */
    @Override
    public AABB m_6921_() {
        return this.m_20191_().m_82377_(5.0D, 0.0D, 5.0D).m_82363_(0.0D, 11.0D, 0.0D);
    }

    /** Visible as far as it is tracked (6 chunks), not just the small box's default range. */
    @Override
    public boolean m_6783_(double distance) {
        // The argument is compared against 96 squared, so it is a squared distance; e.g. 90 blocks
        // gives 8100 < 9216, so the entity stays visible.
        return distance < 96.0D * 96.0D;
    }

    @Override
    protected void m_8097_() {
    }

    /** Nothing is kept: a reloaded mouth simply plays its timeline from the start. */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    /**
     * Writes nothing, matching the empty read above.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }
}
