// Stand-in for the spell framework's QuakingSpell: a geomancy spell that shakes the ground in a
// ring around the caster, hurting and throwing up what stands there.
package com.Polarice3.Goety.common.magic.spells.geomancy;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.MobUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class QuakingSpell extends Spell {
    @Override
    public int defaultSoulCost() {
        return 16;
    }

    @Override
    public int defaultCastDuration() {
        return 20;
    }

    @Override
    public int defaultSpellCooldown() {
        return 100;
    }

    @Override
    public SpellType getSpellType() {
        return SpellType.GEOMANCY;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        for (int r = 1; r <= 3 + spellStat.getRadius(); r++) {
            surroundTremor(caster, r, 1.0D, 6.0F + spellStat.getPotency(), false, 0.4F, 1.0F);
        }
    }

    /**
     * Shakes the ring of blocks at this radius around the caster (on the server): ground blocks
     * throw up debris (each with the given chance), and living entities standing in the ring up
     * to `height` above the ground are hurt by damage (when above 0) and thrown up by knockUp.
     * Allies of the caster are spared unless hurtAllies.
     */
    public static void surroundTremor(LivingEntity caster, int radius, double height, float damage, boolean hurtAllies,
            float knockUp, float particleChance) {
        if (!(caster.m_9236_() instanceof ServerLevel level) || radius <= 0) return;
        BlockPos centre = caster.m_20183_();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (Math.round(Math.sqrt(dx * dx + dz * dz)) != radius) continue;
                BlockPos ground = centre.m_7918_(dx, -1, dz);
                BlockState state = level.m_8055_(ground);
                if (!state.m_60795_() && level.f_46441_.m_188501_() < particleChance) {
                    level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), ground.m_123341_() + 0.5D, ground.m_123342_() + 1.1D,
                            ground.m_123343_() + 0.5D, 4, 0.3D, 0.1D, 0.3D, 0.1D);
                }
                AABB column = new AABB(ground.m_123341_(), ground.m_123342_() + 1, ground.m_123343_(), ground.m_123341_() + 1,
                        ground.m_123342_() + 1 + height, ground.m_123343_() + 1);
                for (LivingEntity living : level.m_45976_(LivingEntity.class, column)) {
                    if (living == caster || (!hurtAllies && MobUtil.areAllies(caster, living))) continue;
                    if (damage > 0) living.m_6469_(caster.m_269291_().m_269333_(caster), damage);
                    if (knockUp > 0) living.m_20256_(living.m_20184_().m_82520_(0.0D, knockUp, 0.0D));
                }
            }
        }
    }
}
