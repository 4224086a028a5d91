/*
 * Casts Black Hole: once the Black Hole has been sighted, it places a BlackHoleEntity along the
 * caster's gaze. Radius levels widen it and Potency raises its damage. SpellResult picks the spot
 * first and derives the disc plane from where the caster stands relative to that spot. It then
 * sets up the entity through the chained setters and only afterwards adds it to the level.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Black Hole — opens a {@link BlackHoleEntity} at the caster's gaze point that drags foes in and
 * grinds them with every damage type the config lists. Needs the Black Hole sighted, like the
 * White Hole. A focus of this spell socketed in Tyr's Edge turns its rift into the Void Maw.
 */
public class BlackHoleSpell extends AstrologySpell {

    /**
     * Per-hit damage before Potency, and what each Potency level adds; both are handed to
     * scaledDamage.
     */
    private static final float HIT_DAMAGE = 2.0F;
    private static final float DAMAGE_PER_POTENCY = 0.5F;
    /** Horizon radius before Radius levels, and what each level adds. */
    private static final float BASE_RADIUS = 2.0F;
    /**
     * Example: Radius 2 gives a horizon of 2 + 0.5 × 2 = 3 blocks and a hold that reaches 12.
     */
    private static final float RADIUS_PER_LEVEL = 0.5F;
    /**
     * Two hundred ticks, which is ten seconds at twenty ticks a second, the same as the entity's
     * own default.
     */
    private static final int LIFETIME = 200;
    /** How far along the gaze the hole opens. */
    private static final double REACH = 16.0D;
    /**
     * The disc is tipped this far from level toward the caster, which shows it at the same 74°
     * inclination the sky black hole is drawn at.
     */
    private static final double DISC_TIP = Math.toRadians(90.0D - 74.0D);

    @Nullable
    @Override
    protected CelestialBody requiredSighting() {
        return CelestialBody.BLACK_HOLE;
    }

    @Override public int defaultSoulCost() { return 120; }
    @Override public int defaultCastDuration() { return 30; }
    /**
     * Soul cost, cast time and cooldown in ticks; the cooldown of 600 ticks is thirty seconds.
     */
    @Override public int defaultSpellCooldown() { return 600; }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        // Only Potency and Radius are accepted, and each feeds one of the setters below.
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.RADIUS.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
        Vec3 at = placement(level, caster);
        BlackHoleEntity hole = new BlackHoleEntity(ModEntityTypes.BLACK_HOLE.get(), level);
        // The owner is set before spawning, so the hole's foe test and damage credit point to the
        // caster from its first tick.
        hole.m_5602_(caster);
        hole.setDamage(scaledDamage(caster, stat, HIT_DAMAGE, DAMAGE_PER_POTENCY))
                .setRadius(BASE_RADIUS + RADIUS_PER_LEVEL * (float) stat.getRadius())
                .setLifetime(LIFETIME)
                .setDiscNormal(discNormal(caster, at));
        hole.m_146884_(at);
        level.m_7967_(hole);

        this.playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    /** Level, tipped toward the caster by {@link #DISC_TIP}; level when the caster is right above. */
    private static Vec3 discNormal(LivingEntity caster, Vec3 at) {
        // The horizontal line from the hole back to the caster, which decides which way the disc
        // tips.
        Vec3 toward = new Vec3(caster.m_20185_() - at.f_82479_, 0.0D, caster.m_20189_() - at.f_82481_);
        if (toward.m_82556_() < 1.0E-6D) {
            return new Vec3(0.0D, 1.0D, 0.0D);
        }
        // Example: DISC_TIP is 16°, so the normal is about 0.96 up and 0.28 toward the caster.
        // That is a unit vector, since cos² plus sin² is 1.
        return new Vec3(0.0D, Math.cos(DISC_TIP), 0.0D).m_82549_(toward.m_82541_().m_82490_(Math.sin(DISC_TIP)));
    }

    /** The gaze point at {@link #REACH}, or just short of the first block in the way. */
    private static Vec3 placement(ServerLevel level, LivingEntity caster) {
        Vec3 eye = caster.m_146892_();
        Vec3 view = caster.m_20252_(1.0F);
        Vec3 end = eye.m_82549_(view.m_82490_(REACH));
        // Only blocks with collision stop the ray, and fluids are ignored, so the hole can open
        // inside water or lava.
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, caster));
        if (hit.m_6662_() == HitResult.Type.MISS) {
            return end;
        }
        // The spot is backed off from the hit point by BASE_RADIUS, 2 blocks along the gaze.
        // Radius levels do not change this offset.
        return hit.m_82450_().m_82546_(view.m_82490_(BASE_RADIUS));
    }
}
