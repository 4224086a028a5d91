/*
 * Defines a hostile melee mob. Its attribute builder adds four values on top of the base monster
 * set. Its goal list makes it float in water, chase and strike its target, and otherwise stroll
 * and look around. Targeting prefers whatever last hurt it, then the nearest player it can see.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Frost Remnant — a tall hostile figure that hunts players and strikes them in melee. It has
 * no natural spawn; it comes only from a summon.
 */
public class FrostRemnant extends Monster {

    public FrostRemnant(EntityType<? extends FrostRemnant> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder setCustomAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22268_(Attributes.f_22281_, 7.0D);
    }

    @Override
    protected void m_8099_() {
        // A lower number takes precedence: floating at 0 comes before the melee attack at 2, which
        // comes before strolling at 7 and looking at 8 and 9.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Speed modifier 1.0; the false means it does not keep chasing a target it has lost sight
        // of.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        // Whoever hurts it first, then the nearest player it can see.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Looks for a player at a random interval of 10, must see the target (true), does not
        // require a path to it (false), and applies no extra filter (null).
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, null));
    }
}
