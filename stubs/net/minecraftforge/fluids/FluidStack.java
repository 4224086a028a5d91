// Stand-in for the loader's FluidStack: an amount (in millibuckets) of one fluid.
package net.minecraftforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.f_76191_ : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        if (this == EMPTY) throw new IllegalStateException("Can't modify the empty stack.");
        this.amount = amount;
    }

    public void grow(int amount) {
        setAmount(this.amount + amount);
    }

    public void shrink(int amount) {
        setAmount(this.amount - amount);
    }

    public boolean isEmpty() {
        return this == EMPTY || fluid == null || fluid == Fluids.f_76191_ || amount <= 0;
    }

    public boolean isFluidEqual(FluidStack other) {
        // Only the fluids are compared here, while Forge's isFluidEqual also compares the stacks'
        // tags, which this stub does not keep.
        return getFluid() == other.getFluid();
    }

    public FluidStack copy() {
        return new FluidStack(getFluid(), getAmount());
    }

    @Override
    public String toString() {
        return getAmount() + " mB of " + getFluid();
    }
}
