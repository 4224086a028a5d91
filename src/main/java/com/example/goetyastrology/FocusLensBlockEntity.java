/*
 * Holds the lens, the item under conversion and a progress count for the lower half of the focus
 * lens block. Items enter through startConversion. The server ticker asks resultFor what the pair
 * yields, waits while moonReady is false, and counts moonlit ticks until finish pops out the
 * result and empties the slot. Every change to lens or item goes through changed, which marks the
 * data dirty and sends a block update to clients.
 */
package com.example.goetyastrology;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The lens mount's contents: the embedded lens and the one item being converted under the moon.
 * <pre>
 *   goety:shadow_essence  through the concentrated lunatigem  becomes  lunacy
 *   goety:ectoplasm       through the haunted glass           becomes  celestial_ectoplasm
 * </pre>
 * A conversion advances only while the moon shines on the lens ({@link #moonReady}); when it is
 * done the result pops out of the mount. Lives on the lower half of the block only.
 */
public class FocusLensBlockEntity extends BlockEntity {
    /** Moonlit ticks one conversion takes (5 s). */
    private static final int CONVERSION_TICKS = 100;

    /**
     * Empty when no lens is fitted, and resultFor then yields nothing.
     */
    private ItemStack lens = ItemStack.f_41583_;
    /**
     * The single item in process. Empty means idle, as isWorking reports.
     */
    private ItemStack processing = ItemStack.f_41583_;
    /** Moonlit ticks spent on the current item; kept across moonless spells and reloads. */
    private int progress;

    public FocusLensBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FOCUS_LENS.get(), pos, state);
    }

    public ItemStack getLens() {
        return lens;
    }

    /** Stores the lens as given; FocusLensBlock mirrors it into the block state itself. */
    public void setLens(ItemStack lens) {
        // A lens swapped mid-conversion is picked up on the next tick through resultFor.
        this.lens = lens;
        changed();
    }

    public boolean isWorking() {
        return !processing.m_41619_();
    }

    public ItemStack getProcessingItem() {
        return processing;
    }

    /** Takes one item in and starts its conversion from the beginning. */
    public void startConversion(ItemStack single) {
        this.processing = single;
        this.progress = 0;
        // Sends the new item to clients at once, so the renderer shows it from the start.
        changed();
    }

    /**
     * What the input becomes through the lens, or EMPTY when the pair converts to nothing. JEIPlugin
     * lists the same two pairs.
     */
    public static ItemStack resultFor(ItemStack lens, ItemStack input) {
        // Empty stacks are ruled out first: an unresolved Goety item looks up as air, and an empty
        // stack counts as air too.
        if (lens.m_41619_() || input.m_41619_()) return ItemStack.f_41583_;
        // Lens and input must both match one pair, or nothing results. For example, the lunatigem
        // lens with ectoplasm matches neither pair and falls through to EMPTY.
        if (lens.m_150930_(ModItems.CONCENTRATED_LUNATIGEM.get()) && input.m_150930_(FocusLensBlock.shadowEssence())) {
            return new ItemStack(ModItems.LUNACY.get());
        }
        if (lens.m_150930_(FocusLensBlock.hauntedGlass()) && input.m_150930_(FocusLensBlock.ectoplasm())) {
            return new ItemStack(ModItems.CELESTIAL_ECTOPLASM.get());
        }
        return ItemStack.f_41583_;
    }

    /**
     * Whether the moon shines on the lens: night in a dimension with sky light, any phase but the
     * new moon, and open sky above the upper half, where the lens sits.
     */
    public static boolean moonReady(Level level, BlockPos pos) {
        // The four tests stop at the first false one. The open-sky test looks one block up, at the
        // upper half.
        return level.m_6042_().f_223549_()
                && level.m_46462_()
                && MoonPhases.phase(level) != MoonPhases.NEW_MOON
                && OpenSky.above(level, pos.m_7494_());
    }

    /** Server ticker of the lower half (FocusLensBlock). */
    public static void tick(Level level, BlockPos pos, BlockState state, FocusLensBlockEntity stand) {
        // An idle mount returns at once, before any lookup.
        if (!stand.isWorking()) return;
        ItemStack result = resultFor(stand.lens, stand.processing);
        // The lens was taken out mid-way: the item comes back unchanged.
        if (result.m_41619_()) {
            // The unchanged input pops out and the mount resets, so an item is never left waiting
            // without a matching lens.
            stand.finish(level, pos, stand.processing);
            return;
        }
        // Without the moon the conversion waits; progress is not lost.
        if (!moonReady(level, pos)) return;
        // Progress is raised before the compare, so the 100th moonlit tick finishes. From 0, ticks
        // 1 to 99 only mark the data dirty, and tick 100 yields the result.
        if (++stand.progress >= CONVERSION_TICKS) {
            stand.finish(level, pos, result);
        } else {
            // Ticks in between only mark the data dirty and send no block update.
            stand.m_6596_();
        }
    }

    private void finish(Level level, BlockPos pos, ItemStack out) {
        // Pops out at the centre of the lower block, where FocusLensBlock drops its contents.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, out.m_41777_()));
        this.processing = ItemStack.f_41583_;
        this.progress = 0;
        // The block update then shows clients an empty mount.
        changed();
    }

    /** Saves, and sends the new contents to clients so the renderer shows them. */
    private void changed() {
        m_6596_();
        // Updates are sent only from the server, and only once a level is set. Otherwise only the
        // dirty mark happens.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing key reads as an empty compound, which loads as an empty stack.
        lens = ItemStack.m_41712_(tag.m_128469_("Lens"));
        processing = ItemStack.m_41712_(tag.m_128469_("Processing"));
        // A missing Progress key reads as 0.
        progress = tag.m_128451_("Progress");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Lens", lens.m_41739_(new CompoundTag()));
        tag.m_128365_("Processing", processing.m_41739_(new CompoundTag()));
        tag.m_128405_("Progress", progress);
    }

    /** Clients get the lens and the item in process, for the renderer. */
    @Override
    public CompoundTag m_5995_() {
        return m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The packet takes its payload from this entity's update tag, so both sync paths carry the
        // same fields.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
