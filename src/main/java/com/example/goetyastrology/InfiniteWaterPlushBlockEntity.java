/*
 * Serves an endless supply of one fluid through Forge's fluid-handler capability. An anonymous
 * handler reports a single tank of Integer.MAX_VALUE, refuses every fill, and answers drains by
 * building a fresh stack of the requested size, so nothing is stored or decremented. getCapability
 * exposes that handler through a LazyOptional, and invalidateCaps retires it. The static
 * serveWater lets a block send a container right-click into the handler on the server.
 */
package com.example.goetyastrology;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Carries the plush's fluid-handler capability: an infinite water source.
 *
 * <p>Fills are rejected; drains only answer water requests and return the
 * requested amount without decrementing anything, so the plush is never
 * consumed.
 */
public abstract class InfiniteWaterPlushBlockEntity extends BlockEntity {

    /**
     * The handler keeps no fields, so its answers never change as drains happen.
     */
    private final IFluidHandler water = new IFluidHandler() {
        @Override public int getTanks() { return 1; }

        @Override @NotNull
        public FluidStack getFluidInTank(int tank) {
            // No amount is tracked, so the reported contents stay at Integer.MAX_VALUE however
            // much has been drained.
            return new FluidStack(Fluids.f_76193_, Integer.MAX_VALUE);
        }

        @Override public int getTankCapacity(int tank) { return Integer.MAX_VALUE; }

        @Override
        public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
            return stack.getFluid().m_6212_(Fluids.f_76193_);
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            // accepts nothing
            return 0;
        }

        @Override @NotNull
        public FluidStack drain(FluidStack resource, FluidAction action) {
            // An empty request, or one for a different fluid, yields EMPTY; otherwise the amount
            // is passed to the int overload, so a request for 1000 returns a stack of 1000.
            if (resource.isEmpty() || !resource.getFluid().m_6212_(Fluids.f_76193_)) return FluidStack.EMPTY;
            return drain(resource.getAmount(), action);
        }

        @Override @NotNull
        public FluidStack drain(int maxDrain, FluidAction action) {
            // Zero or a negative amount gives EMPTY; any positive amount is answered in full, and
            // action is not read, so SIMULATE and EXECUTE return the same stack.
            if (maxDrain <= 0) return FluidStack.EMPTY;
            return new FluidStack(Fluids.f_76193_, maxDrain); // infinite faucet
        }
    };
    /**
     * The LazyOptional wraps this one handler, so callers holding it can be told when the block
     * entity's capabilities are invalidated.
     */
    private final LazyOptional<IFluidHandler> waterCap = LazyOptional.of(() -> water);

    protected InfiniteWaterPlushBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The infinite water handler. */
    public IFluidHandler waterHandler() { return water; }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The fluid capability is served the same way for every side, null included; any other
        // capability falls back to the superclass.
        if (cap == ForgeCapabilities.FLUID_HANDLER) return waterCap.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating the wrapper signals anyone holding waterCap that the handler is gone.
        waterCap.invalidate();
    }

    /**
     * Routes a fluid-container right-click into the infinite tank.
     * Server-side only. Returns true when the interaction was handled.
     */
    public static boolean serveWater(Level level, BlockPos pos, Player player, InteractionHand hand) {
        // On the client this returns false, so only the server performs the transfer.
        if (level.f_46443_) return false;
        // If the block entity at pos is not this kind, this returns false so the caller can handle
        // the click another way.
        if (!(level.m_7702_(pos) instanceof InfiniteWaterPlushBlockEntity doll)) return false;
        // FluidUtil moves fluid between the held container and this handler, and it returns true
        // only when a transfer happened.
        return FluidUtil.interactWithFluidHandler(player, hand, doll.waterHandler());
    }

    /** Whether the stack in hand holds a fluid handler (bucket/tank). */
    public static boolean holdsFluidContainer(Player player, InteractionHand hand) {
        // This returns true when the held stack exposes a fluid handler, which lets a caller
        // decide whether to try serveWater at all.
        return FluidUtil.getFluidHandler(player.m_21120_(hand)).isPresent();
    }
}
