// Stand-in for the engine's BlockEntity: the extra data and behaviour at one block position. It
// knows its type, position, state and level, saves and loads through NBT, and (as the loader adds)
// offers capabilities and a render box.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level. */
    @Nullable
    protected Level f_58857_;
    /** worldPosition. */
    protected final BlockPos f_58858_;
    /** remove. */
    protected boolean f_58859_;
    private BlockState blockState;
    private boolean changed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    /** getType. */
    public BlockEntityType<?> m_58903_() {
        return type;
    }

    /** getLevel. */
    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    /** setLevel. */
    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    /** getBlockPos. */
    public BlockPos m_58899_() {
        return f_58858_;
    }

    /** getBlockState. */
    public BlockState m_58900_() {
        return blockState;
    }

    /** setBlockState. */
    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    /** setChanged: marks the data as changed (so it would be saved). */
    public void m_6596_() {
        // Only sets a flag here; Minecraft's setChanged also tells the level the block entity
        // changed, so its chunk gets saved, and updates comparators next to it.
        changed = true;
    }

    /** Whether setChanged was called since the last save. */
    public boolean isChanged() {
        return changed;
    }

    /** load: reads this block entity's data. */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional: writes this block entity's data. */
    protected void m_183515_(CompoundTag tag) {
    }

    /** saveWithoutMetadata: this block entity's own data in a fresh tag. */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag: the data sent to clients when the chunk is sent (none by default). */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** getUpdatePacket: the packet sent to clients when the block is updated (none by default). */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    /** isRemoved. */
    public boolean m_58901_() {
        return f_58859_;
    }

    /** setRemoved. */
    public void m_7651_() {
        f_58859_ = true;
    }

    /** clearRemoved. */
    public void m_6339_() {
        f_58859_ = false;
    }

    /** onLoad (the loader's hook): runs when the block entity joins a level. */
    public void onLoad() {
    }

    /** getCapability (the loader's hook): none by default. */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        return LazyOptional.empty();
    }

    /** invalidateCaps (the loader's hook): runs when the block entity leaves its level. */
    public void invalidateCaps() {
    }

    /** getRenderBoundingBox (the loader's hook): the block's own space by default. */
    public AABB getRenderBoundingBox() {
        // A unit box at the position here; Forge's default widens it to the block's collision
        // bounds, or to an infinite box when there are none.
        return new AABB(f_58858_);
    }
}
