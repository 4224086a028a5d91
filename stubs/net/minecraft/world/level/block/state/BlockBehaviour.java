// Stand-in for the engine's BlockBehaviour: a block's properties and the hooks the engine calls on
// it (use, placement, neighbour updates, ticks, shapes, fluids). Defaults do the plain thing.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private static final VoxelShape FULL_CUBE = Shapes.m_83048_(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);

    /** The settings this block was made with. */
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** use: a player uses a hand on the block; PASS lets the held item act. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** entityInside: an entity's box overlaps this block's space. */
    public void m_7892_(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.Entity entity) {
    }

    /** updateShape: the state this block takes when a neighbour changes (itself by default). */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    /** onPlace: the block was just put into the level. */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
    }

    /** onRemove: the block is being replaced; its block entity goes when the block changes. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        if (state.m_155947_() && !state.m_60713_(replacement.m_60734_())) {
            level.m_46747_(pos);
        }
    }

    /** canSurvive at a position. */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    /** canBeReplaced: whether placing a block here replaces this one (only air does). */
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        // Only air is replaceable here. In Minecraft the replaceable setting in the properties
        // decides this, together with whether the held item is this block's own item. So grass,
        // snow and similar blocks are not replaced here unless a subclass overrides this.
        return state.m_60795_();
    }

    /** getShape: the outline, a full cube by default. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, @Nullable CollisionContext context) {
        return FULL_CUBE;
    }

    /** getCollisionShape: the outline, or nothing for a block without collision. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, @Nullable CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    /** getFluidState: empty unless the block holds a fluid. */
    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    /** isPathfindable. */
    public boolean m_7357_(BlockState state, BlockGetter level, BlockPos pos, PathComputationType type) {
        return switch (type) {
            case LAND -> !BlockState.isFullCube(state.m_60812_(level, pos));
            // Tests this state's own fluid, so lava counts too; Minecraft asks whether the level's
            // fluid at the position is water.
            case WATER -> !state.m_60819_().m_76178_();
            // Tests the collision flag; Minecraft's AIR case asks, like LAND, whether the
            // collision shape is a full block.
            case AIR -> !properties.hasCollision;
        };
    }

    /** rotate. */
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    /** mirror. */
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    /** getRenderShape. */
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    /** tick: a scheduled tick is due. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** randomTick: runs the scheduled-tick hook by default. */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        m_213897_(state, level, pos, random);
    }

    /** isRandomlyTicking. */
    public boolean m_6724_(BlockState state) {
        return properties.isRandomlyTicking;
    }

    /** The light a state gives off by the properties' light function. */
    public int lightEmission(BlockState state) {
        return properties.lightEmission.applyAsInt(state);
    }

    /** Whether entities collide with the block. */
    public boolean hasCollision() {
        return properties.hasCollision;
    }

    /** Whether the block hides the faces behind it. */
    public boolean canOcclude() {
        return properties.canOcclude;
    }

    /** How a block's model is offset inside its space. */
    public enum OffsetType {
        NONE,
        XZ,
        XYZ
    }

    /** The settings a block is made with. */
    public static class Properties {
        MapColor mapColor = MapColor.NONE;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean isRandomlyTicking;
        boolean requiresCorrectToolForDrops;
        boolean ignitedByLava;
        float destroyTime;
        float explosionResistance;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        OffsetType offsetType = OffsetType.NONE;
        PushReaction pushReaction = PushReaction.NORMAL;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;

        /** of: fresh settings. */
        public static Properties m_284310_() {
            return new Properties();
        }

        /** mapColor. */
        public Properties m_284180_(MapColor color) {
            mapColor = color;
            return this;
        }

        /** strength: time to break and resistance to explosions. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        /** strength: the same value for both. */
        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        /** instabreak. */
        public Properties m_60966_() {
            return m_60913_(0.0F, 0.0F);
        }

        /** noOcclusion. */
        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        /** noCollission (the engine's spelling): no collision, no occlusion. */
        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        /** randomTicks. */
        public Properties m_60977_() {
            isRandomlyTicking = true;
            return this;
        }

        /** requiresCorrectToolForDrops. */
        public Properties m_60999_() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        /** ignitedByLava. */
        public Properties m_278183_() {
            ignitedByLava = true;
            return this;
        }

        /** sound. */
        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        /** lightLevel: the light each state gives off. */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        /** offsetType. */
        public Properties m_222979_(OffsetType type) {
            offsetType = type;
            return this;
        }

        /** pushReaction: what pistons do to the block. */
        public Properties m_278166_(PushReaction reaction) {
            pushReaction = reaction;
            return this;
        }

        /** instrument. */
        public Properties m_280658_(NoteBlockInstrument instrument) {
            this.instrument = instrument;
            return this;
        }
    }
}
