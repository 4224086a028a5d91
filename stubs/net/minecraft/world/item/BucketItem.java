// Stand-in for the engine's BucketItem: a bucket holding one fluid (or none).
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.world.level.material.Fluid;

/**
 * Unlike the game's bucket, this stub never places or picks up fluid when used.
 */
public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    /** The loader's form: the fluid is looked up when needed. */
    public BucketItem(Supplier<? extends Fluid> supplier, Properties properties) {
        super(properties);
        this.fluidSupplier = supplier;
    }

    public Fluid getFluid() {
        return fluidSupplier.get();
    }
}
