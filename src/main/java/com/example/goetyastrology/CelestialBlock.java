/*
 * Defines a block that carries a fixed sky theme number and creates a CelestialBlockEntity at
 * every placed position. Ordinary model rendering is turned off, so only the block entity path
 * draws it. CelestialItem reads theme() to draw the matching sky in item form.
 */
package com.example.goetyastrology;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A block that shows a moving sky on its faces: celestial (theme 0), deep space (1) or void (2).
 * It has no model of its own; its {@link CelestialBlockEntity} hands the position to the client's
 * CelestialSky, which draws every exposed face with the baked sky of the block's theme.
 */
public class CelestialBlock extends BaseEntityBlock {
    /** 0 celestial, 1 deep space, 2 void; the client keeps one baked sky per theme. */
    private final int theme;

    public CelestialBlock(int theme, BlockBehaviour.Properties properties) {
        super(properties);
        // Final, so each block instance keeps one theme for its whole life.
        this.theme = theme;
    }

    public int theme() {
        return theme;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // A block entity is made for every placed block, whatever its theme; the theme itself is
        // read from the block.
        return new CelestialBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The sky cubes are drawn right on the block's faces, so a model under them would
        // z-fight. In the Star Realm the block entities are removed and the realm floor is drawn
        // instead.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }
}
