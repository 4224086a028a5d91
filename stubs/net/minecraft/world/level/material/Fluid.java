// Stand-in for the engine's Fluid: a kind of fluid (empty, water, lava).
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluid {
    private final String name;
    private final int tickDelay;
    private final Supplier<BlockState> legacyBlock;
    private final FluidState defaultState;

    protected Fluid(String name, int tickDelay, Supplier<BlockState> legacyBlock) {
        this.name = name;
        this.tickDelay = tickDelay;
        this.legacyBlock = legacyBlock;
        this.defaultState = new FluidState(this, false);
    }

    /** defaultFluidState. */
    public final FluidState m_76145_() {
        return defaultState;
    }

    /** isSame. */
    public boolean m_6212_(Fluid other) {
        return other == this;
    }

    /** getTickDelay: ticks between this fluid's updates. */
    public int m_6718_(LevelReader level) {
        // The level is ignored, unlike the engine's lava, which updates faster in ultrawarm
        // dimensions.
        return tickDelay;
    }

    /** getBucket: the filled bucket item of this fluid, "minecraft:<name>_bucket" (air if none). */
    public Item m_6859_() {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(this == Fluids.f_76191_ ? "air" : name + "_bucket"));
    }

    /** The block that stands for this fluid in the level. */
    BlockState legacyBlock() {
        return legacyBlock.get();
    }

    @Override
    public String toString() {
        return name;
    }
}
