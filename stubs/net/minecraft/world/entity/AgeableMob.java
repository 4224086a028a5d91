// Stand-in for the engine's AgeableMob: a mob with an age (negative while a baby).
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    /** getBreedOffspring. */
    @Nullable
    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);

    /** getAge: below 0 while a baby, above 0 while unable to breed again. */
    public int m_146764_() {
        return age;
    }

    /** setAge. */
    public void m_146762_(int age) {
        int old = this.age;
        this.age = age;
        // Crossing zero here only refreshes the entity's size, unlike the engine, which also syncs
        // the baby flag and calls its age-boundary hook.
        if ((old < 0) != (age < 0)) m_6210_();
    }

    @Override
    public boolean m_6162_() {
        return age < 0;
    }

    /** setBaby. */
    public void m_6863_(boolean baby) {
        m_146762_(baby ? -24000 : 0);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_6084_()) {
            if (age < 0) {
                m_146762_(age + 1);
            } else if (age > 0) {
                m_146762_(age - 1);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", age);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_146762_(tag.m_128451_("Age"));
    }
}
