package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModMenus;
import com.example.goetyastrology.ModRecipes;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Star Forge interface: a ring of 12 material slots around a centre
 * "activation" slot (slot 12), plus a result slot.
 *
 * <h3>Server-authoritative result</h3>
 * The result slot lives in this menu's own {@link ResultContainer}, NOT in the
 * block entity. The block entity only ever holds the 13 inputs, and the crafted
 * stack appears only when an actual {@link StarForgeRecipe} matches. The result
 * is computed on the server and pushed to the client; taking it consumes the
 * inputs through {@link StarForgeResultSlot}.
 */
public class StarForgeMenu extends AbstractContainerMenu {

    /** Ring centre and radius. */
    public static final int RING_CX = 62;
    /**
     * Slot i sits at angle -90° + 30°·i around (RING_CX, RING_CY), so slot 0 is straight up and
     * slot 3 (angle 0) is at RING_CX + RING_RADIUS, RING_CY, both shifted by the same -1 the
     * centre slot uses.
     */
    public static final int RING_CY = 52;
    public static final int RING_RADIUS = 34;
    /** Top-left of the big result slot. */
    public static final int RESULT_X = 134;
    public static final int RESULT_Y = 44;

    /**
     * Holds the 13 inputs by recipe index: 0..11 are the ring and 12 is the centre.
     */
    private final Container forge;
    /** The result the player would get if they clicked right now. Holds no
     * persistent items of its own -- only ever one crafted stack at a time. */
    private final ResultContainer result = new ResultContainer();
    /**
     * This is the empty access on the client and for a forge that is not a block entity with a
     * level. With it, updateResult and consumeInputs do nothing.
     */
    private final ContainerLevelAccess access;
    private final net.minecraft.world.entity.player.Player player;

    /** Client-side constructor, reading the forge position from the buffer. */
    public StarForgeMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        // If no forge block entity is found at the read position, an empty 13-slot container
        // stands in, so every slot index below stays valid.
        this(containerId, playerInv, resolve(playerInv, buf.m_130135_()));
    }

    /** Constructor for a known forge container. */
    public StarForgeMenu(int containerId, Inventory playerInv, Container forge) {
        super(ModMenus.STAR_FORGE.get(), containerId);
        this.forge = forge;
        this.player = playerInv.f_35978_;
        // The real access exists only when the forge is a block entity whose level is set.
        this.access = forge instanceof StarForgeBlockEntity be && be.m_58904_() != null
                ? ContainerLevelAccess.m_39289_(be.m_58904_(), be.m_58899_())
                : ContainerLevelAccess.f_39287_;

        // 12 material slots on the ring, starting at the top (12 o'clock)
        // going clockwise: 30 degrees apart.
        for (int i = 0; i < StarForgeRecipe.MATERIAL_SLOTS; i++) {
            double ang = -Math.PI / 2 + i * (Math.PI * 2 / StarForgeRecipe.MATERIAL_SLOTS);
            int sx = RING_CX + Mth.m_14107_(Math.cos(ang) * RING_RADIUS) - 1;
            int sy = RING_CY + Mth.m_14107_(Math.sin(ang) * RING_RADIUS) - 1;
            m_38897_(new ForgeSlot(forge, i, sx, sy));
        }
        // ...and the centre slot.
        m_38897_(new ForgeSlot(forge, StarForgeRecipe.CENTRE_SLOT, RING_CX - 1, RING_CY - 1));
        // The result: extraction-only.
        m_38897_(new StarForgeResultSlot(result, 0, RESULT_X, RESULT_Y));

        // Menu indices: 0..11 ring, 12 centre, 13 result, 14..40 main inventory (inventory slots
        // 9..35), 41..49 hotbar. The packet in updateResult and the ranges in m_7648_ depend on
        // this order.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 118 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) m_38897_(new Slot(playerInv, col, 8 + col * 18, 176));

        // Pick up whatever the ring already holds.
        updateResult();
    }

    private static Container resolve(Inventory playerInv, BlockPos pos) {
        if (playerInv.f_35978_.m_9236_().m_7702_(pos) instanceof StarForgeBlockEntity be) return be;
        return new SimpleContainer(StarForgeRecipe.SIZE);
    }

    @Override
    public void m_6199_(Container container) {
        super.m_6199_(container);
        updateResult();
    }

    /** Recompute the result preview from whatever's in the ring slots -- but
     * only on the server. The server then pushes its result to the client
     * explicitly, via {@link ClientboundContainerSetSlotPacket}. */
    private void updateResult() {
        access.m_39292_((level, pos) -> {
            // The f_46443_ check keeps the recipe lookup off the client. The client learns the
            // result only from the packet sent below.
            if (level.f_46443_) return;
            Optional<StarForgeRecipe> match = level.m_7465_()
                    .m_44015_(ModRecipes.STAR_FORGE_TYPE.get(), forge, level);
            // When nothing matches, the empty stack clears any stale preview.
            ItemStack out = match.map(r -> r.m_5874_(forge, level.m_9598_())).orElse(ItemStack.f_41583_);
            result.m_6836_(0, out);
            if (player instanceof ServerPlayer sp) {
                // 13 is the menu index of the result slot (the 14th slot added). It must change if
                // the constructor adds slots in a different order.
                sp.f_8906_.m_9829_(new ClientboundContainerSetSlotPacket(f_38840_, m_182425_(), StarForgeRecipe.SIZE, out));
            }
        });
    }

    /** Takes one item from each occupied ring slot and from the centre slot
     * (unless the matching recipe declared {@code keep_centre}, which leaves
     * the centre catalyst untouched). Called when the result is taken. */
    private void consumeInputs() {
        access.m_39292_((level, pos) -> {
            // The recipe is matched again on the current contents only to read keep_centre. If
            // nothing matches, the centre is consumed as well.
            Optional<StarForgeRecipe> match = level.m_7465_()
                    .m_44015_(ModRecipes.STAR_FORGE_TYPE.get(), forge, level);
            boolean keepCentre = match.map(StarForgeRecipe::keepCentre).orElse(false);
            for (int i = 0; i < StarForgeRecipe.MATERIAL_SLOTS; i++) {
                // One item comes off every occupied ring slot, whatever the recipe listed.
                if (!forge.m_8020_(i).m_41619_()) forge.m_7407_(i, 1);
            }
            if (!keepCentre && !forge.m_8020_(StarForgeRecipe.CENTRE_SLOT).m_41619_()) {
                forge.m_7407_(StarForgeRecipe.CENTRE_SLOT, 1);
            }
            // The preview is recomputed from what remains. For example, ring stacks of 2 can still
            // show a second craft.
            forge.m_6596_();
            updateResult();
        });
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            // 14 = 13 forge slots + the result slot; invEnd 50 is exclusive and covers the 36
            // player slots.
            int invStart = StarForgeRecipe.SIZE + 1;
            int invEnd = invStart + 36;
            if (index < invStart) {
                // Forge slots (inputs + result) -> player inventory. For the
                // result slot, StarForgeResultSlot's onTake below consumes
                // the inputs.
                if (!m_38903_(stack, invStart, invEnd, true)) return ItemStack.f_41583_;
                slot.m_40234_(stack, result);
            } else if (!m_38903_(stack, 0, StarForgeRecipe.MATERIAL_SLOTS, false)) {
                return ItemStack.f_41583_;
            }
            if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
            // Count unchanged means nothing moved, so nothing is reported as transferred.
            if (stack.m_41613_() == result.m_41613_()) return ItemStack.f_41583_;
            slot.m_142406_(player, stack);
            // Whatever did not fit is dropped, since the refreshed preview replaces the result slot.
            if (index == StarForgeRecipe.SIZE) player.m_36176_(stack, false);
            return result;
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return forge.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        // Only the preview is dropped. The inputs stay in the forge container.
        super.m_6877_(player);
        // The result is ours alone; the player can't keep it.
        result.m_6211_();
    }

    /** An input slot: any change to it recomputes the result preview. */
    private class ForgeSlot extends Slot {
        ForgeSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public void m_6654_() {
            super.m_6654_();
            m_6199_(forge);
        }
    }

    /** Output-only slot: you can take the result out, and doing so consumes the inputs. */
    private class StarForgeResultSlot extends Slot {
        StarForgeResultSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // Always false, so this slot never accepts a stack through this check.
            return false;
        }

        @Override
        public void m_142406_(Player player, ItemStack stack) {
            // This must run before anything changes the forge, because consumeInputs re-matches
            // the recipe on the untouched inputs to read keep_centre.
            consumeInputs();
            super.m_142406_(player, stack);
        }
    }
}
