// Stand-in for the spell framework's HuntingIllagerEntity: an illager that hunts players (and
// their servants) and casts spells; sub-types add their own goals in extraGoals(). An assault can
// upgrade it.
package com.Polarice3.Goety.common.entities.hostile.illagers;

import java.util.UUID;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class HuntingIllagerEntity extends SpellcasterIllager {
    private static final UUID ASSAULT_HEALTH_ID = UUID.fromString("3c2e9a54-1f7b-4d08-8e6a-b95d0c7f21a3");
    private int assaultLevel;

    protected HuntingIllagerEntity(EntityType<? extends HuntingIllagerEntity> type, Level level) {
        super(type, level);
    }

    /** registerGoals: the hunting goals, then the sub-type's own. */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(8, new WaterAvoidingRandomStrollGoal(this, 0.6D));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 15.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, null));
        this.extraGoals();
    }

    /** The sub-type's own goals. */
    public void extraGoals() {
    }

    /** Strengthens the illager for an assault: its health grows by amount percent, and it heals. */
    public void upgradeAssault(int amount) {
        assaultLevel += amount;
        AttributeInstance health = this.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22120_(ASSAULT_HEALTH_ID);
            health.m_22118_(new AttributeModifier(ASSAULT_HEALTH_ID, "Assault upgrade", assaultLevel / 100.0D, AttributeModifier.Operation.MULTIPLY_BASE));
        }
        this.m_21153_(this.m_21233_());
    }

    public int getAssaultLevel() {
        return assaultLevel;
    }
}
