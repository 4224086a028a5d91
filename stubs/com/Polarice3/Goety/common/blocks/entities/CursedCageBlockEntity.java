// Stand-in for the spell framework's CursedCageBlockEntity: the cage under a Dark Altar that holds
// the souls its rituals are paid with.
package com.Polarice3.Goety.common.blocks.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CursedCageBlockEntity extends BlockEntity {
    private int souls;

    public CursedCageBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public int getSouls() {
        return souls;
    }

    public void setSouls(int souls) {
        this.souls = Math.max(0, souls);
        this.m_6596_();
    }

    public void increaseSouls(int amount) {
        setSouls(souls + amount);
    }

    /** Takes souls from the cage (never below none). */
    public void decreaseSouls(int amount) {
        setSouls(souls - amount);
    }

    /** load. */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        souls = tag.m_128451_("Souls");
    }

    /** saveAdditional. */
    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Souls", souls);
    }
}
