// Stand-in for the loader's FluidUtil: moves fluid between a held container and a fluid handler.
// The containers known here are buckets: an empty bucket takes a full bucket of a fluid that has
// a bucket, and a full bucket gives its fluid back.
package net.minecraftforge.fluids;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class FluidUtil {
    public static final int BUCKET_VOLUME = 1000;

    private FluidUtil() {
    }

    /** The fluid handler of a container stack (a copy of one item of it), or empty. */
    public static LazyOptional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        if (stack.m_41619_() || !(stack.m_41720_() instanceof BucketItem)) return LazyOptional.empty();
        ItemStack one = stack.m_255036_(1);
        return LazyOptional.of(() -> new BucketHandler(one));
    }

    /**
     * Fills the held container from the handler, or else empties it into the handler. The changed
     * container replaces the held one (or, from a stack of several, goes to the inventory).
     */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
        ItemStack held = player.m_21120_(hand);
        IFluidHandlerItem container = getFluidHandler(held).orElse(null);
        if (container == null) return false;
        ItemStack result = null;
        FluidStack available = handler.drain(BUCKET_VOLUME, IFluidHandler.FluidAction.SIMULATE);
        if (!available.isEmpty() && container.fill(available, IFluidHandler.FluidAction.SIMULATE) > 0) {
            // No fill or empty sound is played in this stub, while Forge's FluidUtil plays the
            // fluid's sound when a player fills or empties a container.
            int filled = container.fill(available, IFluidHandler.FluidAction.EXECUTE);
            handler.drain(new FluidStack(available.getFluid(), filled), IFluidHandler.FluidAction.EXECUTE);
            result = container.getContainer();
        } else {
            FluidStack held2 = container.drain(BUCKET_VOLUME, IFluidHandler.FluidAction.SIMULATE);
            if (!held2.isEmpty() && handler.fill(held2, IFluidHandler.FluidAction.SIMULATE) >= held2.getAmount()) {
                handler.fill(container.drain(BUCKET_VOLUME, IFluidHandler.FluidAction.EXECUTE), IFluidHandler.FluidAction.EXECUTE);
                result = container.getContainer();
            }
        }
        if (result == null) return false;
        if (player.m_150110_().f_35937_) return true;
        if (held.m_41613_() == 1) {
            player.m_21008_(hand, result);
        } else {
            held.m_41774_(1);
            if (!player.m_150109_().m_36054_(result)) player.m_7197_(result, false, true);
        }
        return true;
    }

    /** A bucket seen as a one-bucket tank. */
    private static final class BucketHandler implements IFluidHandlerItem {
        private ItemStack container;

        BucketHandler(ItemStack container) {
            this.container = container;
        }

        private Fluid fluid() {
            return container.m_41720_() instanceof BucketItem bucket ? bucket.getFluid() : Fluids.f_76191_;
        }

        @Override
        public ItemStack getContainer() {
            return container;
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            Fluid f = fluid();
            return f == Fluids.f_76191_ ? FluidStack.EMPTY : new FluidStack(f, BUCKET_VOLUME);
        }

        @Override
        public int getTankCapacity(int tank) {
            return BUCKET_VOLUME;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return stack.getFluid().m_6859_() != Items.f_41852_;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (fluid() != Fluids.f_76191_ || resource.getAmount() < BUCKET_VOLUME || !isFluidValid(0, resource)) return 0;
            if (action.execute()) container = new ItemStack(resource.getFluid().m_6859_());
            return BUCKET_VOLUME;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || resource.getFluid() != fluid()) return FluidStack.EMPTY;
            return drain(resource.getAmount(), action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            Fluid f = fluid();
            if (f == Fluids.f_76191_ || maxDrain < BUCKET_VOLUME) return FluidStack.EMPTY;
            if (action.execute()) container = new ItemStack(Items.f_42446_);
            return new FluidStack(f, BUCKET_VOLUME);
        }
    }
}
