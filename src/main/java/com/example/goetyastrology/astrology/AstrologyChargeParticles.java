/*
 * A static helper called once per tick while a spell charges. On the client it adds two violet
 * motes on a ring around the caster. The caster's tick count turns the ring, each mote starts at a
 * random height, and each moves inward and upward. The mote colour is built once, when the class
 * loads.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.utils.ColorUtil;
import com.example.goetyastrology.AstralMoteOptions;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * The charge read of a Starcalling cast: violet motes circling the caster and drifting inward and
 * up while the spell is held. Drawn only on the client; the server has nothing to add.
 */
public final class AstrologyChargeParticles {
    /** Two motes a tick, opposite each other on the ring. */
    private static final int MOTES = 2;
    /** Radius of the ring the motes start on, in blocks. */
    private static final double RING = 0.9;
    /** Radians the ring turns per tick, so the motes spiral rather than stand. */
    private static final double SPIN = 0.35;
    /** Speed of the drift in toward the caster, and of the rise. */
    private static final double PULL = 0.03;
    private static final double RISE = 0.025;

    /** The school's colour, the same violet the spells report as their particle colour. */
    private static final AstralMoteOptions MOTE = mote(AstrologySpell.chargeColour());

    private AstrologyChargeParticles() {
    }

    private static AstralMoteOptions mote(ColorUtil colour) {
        return new AstralMoteOptions(new Vector3f(colour.red, colour.green, colour.blue), 0.8F);
    }

    /** One tick of charge particles around {@code caster}. */
    public static void emit(Level level, LivingEntity caster, ItemStack staff) {
        // The pipeline calls this on both sides each tick; particles added on the server would go
        // nowhere.
        if (!level.f_46443_) {
            return;
        }
        // The caster's own random source, used only to choose the height.
        RandomSource random = caster.m_217043_();
        for (int i = 0; i < MOTES; i++) {
            // Adding i × π puts the two motes on opposite sides. At tick 10 their angles are 3.5
            // and 3.5 + π radians.
            double angle = caster.f_19797_ * SPIN + i * Math.PI;
            double dx = Math.cos(angle);
            double dz = Math.sin(angle);
            // Anywhere up the caster's height, so the ring reads as a column.
            double y = caster.m_20186_() + random.m_188500_() * caster.m_20206_();
            // Each velocity is the spawn offset reversed and scaled. For dx = 1 and dz = 0, the
            // mote moves −0.03 in x, 0 in z and +0.025 upward, so it drifts toward the caster's
            // axis as it rises.
            level.m_7106_(MOTE, caster.m_20185_() + dx * RING, y, caster.m_20189_() + dz * RING,
                    -dx * PULL, RISE, -dz * PULL);
        }
    }
}
