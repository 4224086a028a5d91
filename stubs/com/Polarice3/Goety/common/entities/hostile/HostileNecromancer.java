// Stand-in for the spell framework's HostileNecromancer: a necromancer servant with a level
// (necro level) that can be upgraded; when it dies while owned it leaves its owner a soul jar
// (soulJar()). It has its own step and laugh sounds.
package com.Polarice3.Goety.common.entities.hostile;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.entities.neutral.Owned;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class HostileNecromancer extends Summoned {
    private int necroLevel;

    public HostileNecromancer(EntityType<? extends Owned> type, Level level) {
        super(type, level);
    }

    public int getNecroLevel() {
        return necroLevel;
    }

    public void setNecroLevel(int level) {
        this.necroLevel = Math.max(0, level);
    }

    /** How many servants it may command for the owner. */
    public int getSummonLimit(LivingEntity owner) {
        return 8;
    }

    /** Called when an owned necromancer dies: the owner may keep its soul in a jar. */
    public void soulJar() {
    }

    protected SoundEvent getStepSound() {
        return null;
    }

    public SoundEvent getLaughSound() {
        return null;
    }

    /** die: an owned necromancer's soul goes to a jar. */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_ && this.getTrueOwner() != null) this.soulJar();
    }

    /** playStepSound. */
    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        SoundEvent step = getStepSound();
        if (step != null) this.m_5496_(step, 0.15F, 1.0F);
        else super.m_7355_(pos, state);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("NecroLevel", necroLevel);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setNecroLevel(tag.m_128451_("NecroLevel"));
    }
}
