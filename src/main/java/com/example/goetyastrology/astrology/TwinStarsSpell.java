/*
 * Fires two converging beams per cast through StarlightSpell's helpers. clipToBlock finds the
 * shared aim point along the gaze. Each of two starts, offset to either side, is then clipped
 * again toward that point. pierceFoes damages along each line and spawnBeam draws it. Range and
 * damage are worked out once and shared by both twins.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.Vec3;

/**
 * Twin Stars: two starlight beams, one from either side of the caster's gaze, converge on the
 * aimed point. Each pierces the foes down its own line the way a Starlight beam does, so a foe
 * standing where the twins meet is struck by both.
 */
public class TwinStarsSpell extends AstrologySpell {
    private static final float BASE_DAMAGE = 5.0F;
    private static final float DAMAGE_PER_POTENCY = 1.0F;
    /**
     * Blocks of reach; each Range level adds RANGE_PER_LEVEL.
     */
    private static final int BASE_RANGE = 32;
    private static final int RANGE_PER_LEVEL = 3;
    /** How far ahead of the eye the twins start. */
    private static final double FORWARD_OFFSET = 0.8;
    /** How far to each side of the gaze a twin starts. */
    private static final double TWIN_OFFSET = 0.6;

    @Override
    public int defaultSoulCost() {
        return 16;
    }

    @Override
    public int defaultCastDuration() {
        return 10;
    }

    @Override
    public int defaultSpellCooldown() {
        return 40;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.RANGE.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // Range 2 gives 32 + 6 = 38 blocks.
        int range = BASE_RANGE + RANGE_PER_LEVEL * spellStat.getRange();
        // Worked out once so both twins deal the same damage.
        float damage = scaledDamage(caster, spellStat, BASE_DAMAGE, DAMAGE_PER_POTENCY);
        Vec3 eye = caster.m_146892_();
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 aimPoint = StarlightSpell.clipToBlock(level, caster, eye, look, range);
        // Horizontal and perpendicular to the gaze; straight up or down it is zero, so +X stands in.
        Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
        right = right.m_82556_() < 1.0E-6D ? new Vec3(1.0D, 0.0D, 0.0D) : right.m_82541_();
        Vec3 base = eye.m_82549_(look.m_82490_(FORWARD_OFFSET));
        // side is −1 and then 1, so the twins start on opposite sides, 1.2 blocks apart.
        for (int side = -1; side <= 1; side += 2) {
            Vec3 start = base.m_82549_(right.m_82490_(side * TWIN_OFFSET));
            // Each twin aims at the shared point, so the two lines cross there.
            Vec3 dir = aimPoint.m_82546_(start);
            // An aim point on top of the start falls back to the gaze.
            dir = dir.m_82556_() < 1.0E-6D ? look : dir.m_82541_();
            // Each twin clips on its own, so terrain can stop one and spare the other.
            Vec3 end = StarlightSpell.clipToBlock(level, caster, start, dir, range);
            // pierceFoes clears the hit cooldown, so the second twin lands on a foe the first
            // already struck.
            StarlightSpell.pierceFoes(level, caster, start, end, damage);
            StarlightSpell.spawnBeam(level, start, end, true);
        }
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }
}
