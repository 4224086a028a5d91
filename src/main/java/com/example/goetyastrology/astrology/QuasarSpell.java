/*
 * Summons one quasar per cast. SpellResult gives the quasar the caster, a potency-scaled damage, a
 * burn radius widened by the Radius stat, a fixed drawn radius and a lifetime. It then places the
 * quasar and adds it to the level. placement traces the caster's view ray up to REACH blocks and
 * stops just short of the first colliding block. The quasar hangs HOVER blocks above the point
 * that placement returns.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Quasar: calls a {@link QuasarEntity} down at the caster's gaze point, a ball of light that
 * scorches every foe it can see for as long as it shines. The Radius enchantment widens the
 * burn; the config's {@code quasar.minBurnRadius} sets its floor.
 */
public class QuasarSpell extends AstrologySpell {

    private static final float BASE_DAMAGE = 6.0F;
    private static final float DAMAGE_PER_POTENCY = 1.5F;
    /** Burn radius asked for before Radius levels, and what each level adds. */
    private static final double BASE_BURN_RADIUS = 12.0D;
    private static final double BURN_RADIUS_PER_LEVEL = 2.0D;
    /** The ball's drawn radius. */
    private static final float BALL_RADIUS = 1.5F;
    /**
     * Ticks the quasar lasts: 200 ticks is ten seconds.
     */
    private static final int LIFETIME = 200;
    /** How far along the gaze the quasar is placed, and how high above that point it hangs. */
    private static final double REACH = 24.0D;
    private static final double HOVER = 3.0D;

    @Override public int defaultSoulCost() { return 80; }
    @Override public int defaultCastDuration() { return 30; }
    @Override public int defaultSpellCooldown() { return 400; }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.RADIUS.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
        QuasarEntity quasar = new QuasarEntity(ModEntityTypes.QUASAR.get(), level);
        quasar.m_5602_(caster);
        // Radius level 3 asks for 12 + 3 * 2 = 18 blocks of burn.
        quasar.setDamage(scaledDamage(caster, stat, BASE_DAMAGE, DAMAGE_PER_POTENCY))
                .setBurnRadius(BASE_BURN_RADIUS + stat.getRadius() * BURN_RADIUS_PER_LEVEL)
                .setRadius(BALL_RADIUS)
                .setLifetime(LIFETIME);
        // The placement point is raised straight up by HOVER. A quasar placed against a ceiling
        // can therefore end up three blocks into or above it.
        quasar.m_146884_(placement(level, caster).m_82520_(0.0D, HOVER, 0.0D));
        level.m_7967_(quasar);

        this.playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    /** The gaze point at {@link #REACH}, or just short of the first block in the way. */
    private static Vec3 placement(ServerLevel level, LivingEntity caster) {
        Vec3 eye = caster.m_146892_();
        Vec3 view = caster.m_20252_(1.0F);
        // The ray runs from the eye, REACH blocks along the view vector.
        Vec3 end = eye.m_82549_(view.m_82490_(REACH));
        // Only block colliders stop the ray, and fluids are ignored, so water or lava in the way
        // does not shorten it.
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, caster));
        // With nothing in the way, the full-reach point is used, even when it lies in open air.
        if (hit.m_6662_() == HitResult.Type.MISS) {
            return end;
        }
        // Backing off 0.8 of the view vector from the hit point keeps the quasar out of the face
        // it struck.
        return hit.m_82450_().m_82546_(view.m_82490_(0.8D));
    }
}
