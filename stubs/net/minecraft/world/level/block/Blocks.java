// Stand-in for the engine's Blocks: the vanilla blocks this mod names, registered under their
// "minecraft:" ids when this class loads.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Several entries use plainer classes than the engine's: anvil, amethyst and budding amethyst are
 * plain blocks, and grass, dandelion and poppy are bush blocks, so anvil falling and menus and
 * budding growth are absent here.
 */
public class Blocks {
    /** AIR. */
    public static final Block f_50016_ = register("air", new AirBlock(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** STONE. */
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    /** GRASS_BLOCK. */
    public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.6F).m_60977_()
            .m_60918_(SoundType.f_56740_)));
    /** GRASS (the short plant). */
    public static final Block f_50034_ = register("grass", new BushBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_()
            .m_60918_(SoundType.f_56740_)));
    /** DANDELION. */
    public static final Block f_50111_ = register("dandelion", new BushBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_()
            .m_60918_(SoundType.f_56740_)));
    /** POPPY. */
    public static final Block f_50112_ = register("poppy", new BushBlock(BlockBehaviour.Properties.m_284310_().m_60910_().m_60966_()
            .m_60918_(SoundType.f_56740_)));
    /** WATER. */
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** LAVA. */
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, BlockBehaviour.Properties.m_284310_().m_60910_()
            .m_60953_(state -> 15)));
    /** MAGMA_BLOCK. */
    public static final Block f_50450_ = register("magma_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60953_(state -> 3)));
    /** AMETHYST_BLOCK. */
    public static final Block f_152490_ = register("amethyst_block", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)
            .m_60918_(SoundType.f_154654_).m_60999_()));
    /** BUDDING_AMETHYST. */
    public static final Block f_152491_ = register("budding_amethyst", new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.5F)
            .m_60977_().m_60918_(SoundType.f_154654_).m_60999_()));
    /** JUKEBOX. */
    public static final Block f_50131_ = register("jukebox", new JukeboxBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /** LAVA_CAULDRON. */
    public static final Block f_152477_ = register("lava_cauldron", new LavaCauldronBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)
            .m_60953_(state -> 15)));
    /** SMITHING_TABLE. */
    public static final Block f_50625_ = register("smithing_table", new SmithingTableBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));
    /** ANVIL. */
    public static final Block f_50322_ = register("anvil", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 1200.0F)));

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}
