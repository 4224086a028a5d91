/*
 * Keeps the Star Forge's item slots in a block entity that is both the container and the provider
 * of its menu. Splitting or setting a slot marks the block entity changed so the save path writes
 * the list to NBT, and loading clears the list before reading it back. Opening the menu hands this
 * same object to StarForgeMenu as its container.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The Star Forge's inventory and menu host: <b>13 slots</b>, persisted in the block's
 * NBT, opened through {@link StarForgeMenu}.
 */
public class StarForgeBlockEntity extends BlockEntity implements Container, MenuProvider {

	/**
	 * 13 slots.
	 */
	private final NonNullList<ItemStack> items = NonNullList.m_122780_(StarForgeRecipe.SIZE, ItemStack.f_41583_);

	public StarForgeBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntities.STAR_FORGE.get(), pos, state);
	}

	// --- Container ---

	@Override
	public int m_6643_() {
		return items.size();
	}

	@Override
	public boolean m_7983_() {
		// Returns false at the first non-empty stack, so the forge counts as empty only when every
		// slot is empty.
		for (ItemStack stack : items) {
			if (!stack.m_41619_()) return false;
		}
		return true;
	}

	@Override
	public ItemStack m_8020_(int slot) {
		return items.get(slot);
	}

	@Override
	public ItemStack m_7407_(int slot, int amount) {
		ItemStack split = ContainerHelper.m_18969_(items, slot, amount);
		// The block is marked changed only when something was actually taken out, so an empty slot
		// or a zero amount leaves it untouched.
		if (!split.m_41619_()) m_6596_();
		return split;
	}

	@Override
	public ItemStack m_8016_(int slot) {
		return ContainerHelper.m_18966_(items, slot);
	}

	@Override
	public void m_6836_(int slot, ItemStack stack) {
		items.set(slot, stack);
		// The stored stack is trimmed in place after it is put in the slot, so with a limit of 64
		// a stack of 80 is kept as 64.
		if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
		m_6596_();
	}

	@Override
	public boolean m_6542_(Player player) {
		// Valid only while this block entity still sits at its position and the player is within 8
		// blocks of the block centre (64 is the squared distance).
		return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
				&& player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
				f_58858_.m_123343_() + 0.5) <= 64.0;
	}

	@Override
	public void m_6211_() {
		items.clear();
	}

	/**
	 * The live slot list.
	 */
	public NonNullList<ItemStack> items() {
		// Writes to this list go straight into the slots and do not mark the block changed.
		return items;
	}

	// --- NBT ---

	@Override
	public void m_142466_(CompoundTag tag) {
		super.m_142466_(tag);
		// Clearing first means slots that are absent from the tag end up empty instead of keeping
		// their old stacks.
		items.clear();
		ContainerHelper.m_18980_(tag, items);
	}

	@Override
	protected void m_183515_(CompoundTag tag) {
		super.m_183515_(tag);
		ContainerHelper.m_18973_(tag, items);
	}

	// --- Menu ---

	@Override
	public Component m_5446_() {
		return Component.m_237115_("block.goety_astrology.star_forge");
	}

	@Nullable
	@Override
	public AbstractContainerMenu m_7208_(int windowId, Inventory inv, Player player) {
		return new StarForgeMenu(windowId, inv, this);
	}
}
