/*
 * A melee-fighting summoned ally for the Gemini power. ZodiacPowers creates it, sets its owner and
 * limited life, and adds it to the level. It is given fixed base attributes, a float goal ahead of
 * the parent's goals and a melee attack goal after them.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.ModMobType;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

/**
 * Двойник Gemini — призванный союзник ({@link Summoned}), который дерётся в ближнем бою.
 * Владельца и срок жизни ему выставляет {@link ZodiacPowers}; опыта за него не дают.
 */
public class ZodiacMirror extends Summoned {
    public ZodiacMirror(EntityType<? extends Owned> type, Level worldIn) {
        // The raw cast lets an entity type declared for Owned pass through to the Summoned
        // constructor.
        super((EntityType) type, worldIn);
        this.f_21364_ = 0;
    }

    /**
     * Five attributes with fixed values. setConfigurableAttributes adds nothing on top of them.
     */
    public static AttributeSupplier.Builder setCustomAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    public void setConfigurableAttributes() {
        // Attributes are defined statically above.
    }

    @Override
    public MobType m_6336_() {
        return ModMobType.STAR_SERVANT;
    }

    @Override
    protected void m_8099_() {
        // Priority 0 is added before the parent registers its goals and priority 2 after. Lower
        // numbers take precedence in the goal selector. The melee goal moves at a 1.25 speed
        // modifier.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        super.m_8099_();
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.25D, true));
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12323_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12322_;
    }
}
