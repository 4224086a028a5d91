// Stand-in for the spell framework's Spell: the base of focus spells. It turns the spell's
// defaults into the costs and timings the casting pipeline uses (soul cost lowered by the caster's
// soul discount), checks the school against the staff, and offers the helpers spells share.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.init.ModAttributes;
import com.Polarice3.Goety.utils.ColorUtil;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Spell implements ISpell {
    private static final ColorUtil DEFAULT_COLORS = new ColorUtil(0.6F, 0.6F, 0.6F);

    @Override
    public int defaultCastDuration() {
        return 0;
    }

    @Override
    public int defaultSpellCooldown() {
        return 0;
    }

    /** The default cost, lowered by the caster's soul discount (a fraction, capped at all of it). */
    @Override
    public int soulCost(LivingEntity caster, ItemStack staff) {
        int cost = defaultSoulCost();
        double discount = attributeValue(caster, ModAttributes.SOUL_DISCOUNT.isPresent() ? ModAttributes.SOUL_DISCOUNT.get() : null);
        if (discount > 0 && cost > 0) {
            cost = (int) Math.round(cost * (1.0 - Math.min(1.0, discount)));
        }
        return Math.max(0, cost);
    }

    @Override
    public int castDuration(LivingEntity caster, ItemStack staff) {
        return defaultCastDuration();
    }

    @Override
    public int spellCooldown(LivingEntity caster) {
        return defaultSpellCooldown();
    }

    @Override
    public SoundEvent CastingSound() {
        return null;
    }

    @Override
    public SpellType getSpellType() {
        return SpellType.NONE;
    }

    @Override
    public List<SpellType> getSpellTypes() {
        return List.of(getSpellType());
    }

    /** A staff takes the spell when it is no wand (a mob's bare cast), has no school, or shares one. */
    @Override
    public boolean rightStaff(ItemStack staff) {
        if (staff == null || !(staff.m_41720_() instanceof IWand wand)) return true;
        SpellType wandType = wand.getSpellType();
        if (wandType == null || wandType == SpellType.NONE) return true;
        List<SpellType> mine = getSpellTypes();
        return getSpellType() == wandType || (mine != null && mine.contains(wandType)) || wand.getSpellTypes().contains(getSpellType());
    }

    @Override
    public boolean conditionsMet(ServerLevel level, LivingEntity caster) {
        return true;
    }

    @Override
    public boolean conditionsMet(ServerLevel level, LivingEntity caster, SpellStat spellStat) {
        return conditionsMet(level, caster);
    }

    @Override
    public SpellStat defaultStats() {
        return new SpellStat(0, 0, 0, 0.0D, 0, 0.0F);
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of();
    }

    @Override
    public void startSpell(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
    }

    @Override
    public void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat spellStat) {
    }

    @Override
    public void stopSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int useTimeRemaining) {
    }

    @Override
    public void useParticle(Level level, LivingEntity caster, ItemStack staff) {
    }

    /** The colours of the charge particles. */
    public ColorUtil particleColors(LivingEntity caster) {
        return DEFAULT_COLORS;
    }

    public boolean isShifting(LivingEntity caster) {
        return caster.m_6144_();
    }

    public void playSound(ServerLevel level, LivingEntity caster, SoundEvent sound) {
        playSound(level, caster, sound, 1.0F, 1.0F);
    }

    public void playSound(ServerLevel level, LivingEntity caster, SoundEvent sound, float volume, float pitch) {
        if (sound == null) return;
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    /**
     * What the caster's gaze meets within range: the first living entity along it that is not
     * the caster or an ally of it (entities within {@code inflate} of the line count), else the
     * first block, else the end of the ray.
     */
    public HitResult rayTrace(Level level, LivingEntity caster, int range, double inflate) {
        EntityHitResult entity = entityRay(level, caster, range, inflate);
        if (entity != null) return entity;
        return caster.m_19907_(range, 1.0F, false);
    }

    /** The living entity the caster looks at within range (as {@link #rayTrace}), or null. */
    public LivingEntity getTarget(LivingEntity caster, int range) {
        EntityHitResult hit = entityRay(caster.m_9236_(), caster, range, 1.0D);
        return hit != null && hit.m_82443_() instanceof LivingEntity living ? living : null;
    }

    private static EntityHitResult entityRay(Level level, LivingEntity caster, int range, double inflate) {
        Vec3 eye = caster.m_146892_();
        HitResult block = caster.m_19907_(range, 1.0F, false);
        Vec3 end = block.m_6662_() == HitResult.Type.MISS ? eye.m_82549_(caster.m_20154_().m_82490_(range)) : block.m_82450_();
        AABB box = new AABB(eye, end).m_82400_(inflate);
        return ProjectileUtil.m_37304_(level, caster, eye, end, box,
                e -> e instanceof LivingEntity && e != caster && e.m_6084_() && !caster.m_7307_(e) && !isOwnedBy(e, caster));
    }

    private static boolean isOwnedBy(Entity entity, LivingEntity caster) {
        return entity instanceof com.Polarice3.Goety.api.entities.IOwned owned && owned.getTrueOwner() == caster;
    }

    protected static double attributeValue(LivingEntity caster, net.minecraft.world.entity.ai.attributes.Attribute attribute) {
        if (attribute == null) return 0.0D;
        AttributeInstance instance = caster.m_21051_(attribute);
        return instance == null ? 0.0D : instance.m_22135_();
    }
}
