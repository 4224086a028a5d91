// Stand-in for the spell framework's ModBlocks: the framework's blocks the mod looks for by id.
package com.Polarice3.Goety.common.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "goety");

    /** Ominous stone, a building stone (the gargoyle remains stand on a footing of it). */
    public static final RegistryObject<Block> OMINOUS_STONE = BLOCKS.register("ominous_stone",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
}
