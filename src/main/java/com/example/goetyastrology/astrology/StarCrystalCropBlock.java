package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModItems;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Star Crystal — a crop that grows on any face of its host block, through
 * {@link #MAX_AGE} growth stages.
 *
 * <p>It grows only through {@link #feed}: on a random tick with a 1 in
 * {@link #GROWTH_CHANCE} chance, or when fed directly. Bonemeal never applies. It
 * breaks when its host block is gone.
 */
public class StarCrystalCropBlock extends CropBlock {

    public static final int MAX_AGE = 3;
    /**
     * Ages run 0..MAX_GE, matching the four entries of SHAPES_UP.
     */
    public static final IntegerProperty AGE = BlockStateProperties.f_61407_; // 0..MAX_GE per crop

    /** The face of the host block the crop grows out of. */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    /** Radius (blocks) of the growth aura. */
    public static final double GROWTH_RADIUS = 8.0D;
    // One in this many random ticks advances the crop.
    private static final int GROWTH_CHANCE = 5;
	/**
	 * Age voxel shapes per growth stage, authored for a crop growing upward and rotated
	 * into every {@code FACING}.
	 */
	private static final VoxelShape[] SHAPES_UP = {
			// Stages 0–3
			Shapes.m_83124_(m_49796_(6.0D, 0.0D, 6.0D, 10.0D, 2.0D, 10.0D)),
			m_49796_(6.0D, 0.0D, 6.0D, 10.0D, 6.0D, 10.0D),
			Shapes.m_83124_(m_49796_(6.0D, 0.0D, 6.0D, 10.0D, 8.0D, 10.0D),
					m_49796_(7.4D, 0.0D, 4.5D, 9.4D, 4.5D, 7.9D),
					m_49796_(3.2D, 0.0D, 7.4D, 7.4D, 4.3D, 9.4D),
					m_49796_(8.1D, 0.2D, 8.1D, 10.2D, 4.7D, 11.5D)),
			Shapes.m_83124_(
					m_49796_(6.0D, 0.0D, 6.0D, 10.0D, 10.0D, 10.0D),
					m_49796_(7.4D, 0.0D, 3.7D, 9.4D, 6.4D, 7.9D),
					m_49796_(1.8D, 0.0D, 7.4D, 7.5D, 5.7D, 9.4D),
					m_49796_(5.8D, 0.0D, 8.1D, 7.8D, 5.0D, 11.8D),
					m_49796_(6.8D, 0.0D, 8.4D, 8.8D, 4.0D, 12.7D),
					m_49796_(8.3D, 0.3D, 7.4D, 12.5D, 6.7D, 9.4D),
					m_49796_(8.2D, 0.7D, 8.4D, 10.3D, 5.2D, 11.8D),
					m_49796_(8.3D, 0.3D, 5.9D, 11.7D, 4.8D, 7.9D),
					m_49796_(4.5D, 0.0D, 6.0D, 7.9D, 4.5D, 8.0D))
	};

	/**
	 * Built once at class load: for every direction, one shape per growth stage.
	 */
	private static final Map<Direction, VoxelShape[]> SHAPES = buildShapes();
	private static Map<Direction, VoxelShape[]> buildShapes() {
		Map<Direction, VoxelShape[]> map = new EnumMap<>(Direction.class);
		for (Direction d : Direction.values()) {
			VoxelShape[] arr = new VoxelShape[SHAPES_UP.length];
			for (int i = 0; i < SHAPES_UP.length; i++) {
				arr[i] = rotateShapeBoxes(SHAPES_UP[i], d);
			}
			map.put(d, arr);
		}
		return map;
	}

	// Rotate an authored UP shape's boxes into `dir` by mapping each box's corners and
	// taking the mapped mins/maxs.
	private static VoxelShape rotateShapeBoxes(VoxelShape shape, Direction dir) {
		// UP needs no mapping, so the authored shape is returned as is.
		if (dir == Direction.UP) return shape;
		List<VoxelShape> boxes = new ArrayList<>();
		shape.m_83286_((minX, minY, minZ, maxX, maxY, maxZ) -> {
			double[] p1 = mapPoint(minX, minY, minZ, dir);
			double[] p2 = mapPoint(maxX, maxY, maxZ, dir);
			// Mapping flips axes, so mapped corners must be re-sorted. Example for NORTH: y from 0
			// to 0.125 maps to z from 1 to 0.875, giving a box from 0.875 to 1 against the z = 1
			// side.
			boxes.add(Shapes.m_83048_(
					Math.min(p1[0], p2[0]), Math.min(p1[1], p2[1]), Math.min(p1[2], p2[2]),
					Math.max(p1[0], p2[0]), Math.max(p1[1], p2[1]), Math.max(p1[2], p2[2])
			));
		});
		// Combine into a single shape
		VoxelShape result = Shapes.m_83040_();
		// Boxes are unioned one at a time, starting from an empty shape.
		for (VoxelShape vs : boxes) result = Shapes.m_83110_(result, vs);
		return result;
	}

	// Map a coordinate in UP-space (x,y,z in 0..1) to coords in rotated direction.
	private static double[] mapPoint(double x, double y, double z, Direction dir) {
		return switch (dir) {
			case UP -> new double[]{x, y, z};
			case DOWN -> new double[]{x, 1 - y, 1 - z};
			case NORTH -> new double[]{x, z, 1 - y};
			case SOUTH -> new double[]{1 - x, z, y};
			case EAST -> new double[]{y, z, x};
			case WEST -> new double[]{1 - y, z, 1 - x};
		};
	}

	public StarCrystalCropBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(AGE, 0).m_61124_(FACING, Direction.UP));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
		pBuilder.m_61104_(AGE, FACING);
	}

    @Override
    protected IntegerProperty m_7959_() {
        return AGE;
    }

    @Override
    public int m_7419_() {
        return MAX_AGE;
    }

    @Override
    protected ItemLike m_6404_() {
        return ModItems.STAR_CRYSTAL.get();
    }

	/**
	 * The shape for the crop's facing and current age.
	 */
	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		VoxelShape[] shapes = SHAPES.get(state.m_61143_(FACING));
		// The age is clamped to the last stage, so a state with a higher age still gets a shape.
		return shapes[Math.min((int) state.m_61143_(AGE), shapes.length - 1)];
	}

	/**
	 * The seed faces away from the clicked face, and only if the clicked block can host it.
	 */
	@Nullable
	@Override
	public BlockState m_5573_(BlockPlaceContext ctx) {
		BlockState mount = ctx.m_43725_().m_8055_(ctx.m_8083_().m_121945_(ctx.m_43719_().m_122424_()));
		if (canAttachTo(ctx.m_43719_(), mount)) {
			return this.m_49966_().m_61124_(FACING, ctx.m_43719_());
		}
		// A null state refuses the placement when the block behind the clicked face cannot host
		// the crop.
		return null;
	}

	/**
	 * Survives only while its host block is behind it.
	 */
	@Override
	public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
		Direction facing = state.m_61143_(FACING);
		BlockPos mountPos = pos.m_121945_(facing.m_122424_());
		return canAttachTo(facing, level.m_8055_(mountPos));
	}

	@Override
	public net.minecraft.world.level.block.state.BlockState m_7417_(net.minecraft.world.level.block.state.BlockState pState, net.minecraft.core.Direction pDirection, net.minecraft.world.level.block.state.BlockState pNeighborState, net.minecraft.world.level.LevelAccessor pLevel, net.minecraft.core.BlockPos pCurrentPos, net.minecraft.core.BlockPos pNeighborPos) {
		// The crop breaks once the host block behind it can no longer hold it.
		if (pDirection == pState.m_61143_(FACING).m_122424_() && !this.m_7898_(pState, pLevel, pCurrentPos)) {
			return net.minecraft.world.level.block.Blocks.f_50016_.m_49966_();
		}
		// Changes from every other side fall through to the normal crop handling.
		return super.m_7417_(pState, pDirection, pNeighborState, pLevel, pCurrentPos, pNeighborPos);
	}

	private static boolean canAttachTo(Direction face, BlockState mount) {
		// Any face of the host block works.
		return mount.m_60713_(Blocks.f_152491_);
	}

    @Override
    public boolean m_6724_(BlockState pState) {
        // Only crops below MAX_AGE report true here.
        return pState.m_61143_(AGE) < this.m_7419_();
    }

    /**
     * A growing crop advances one stage with a 1 in {@link #GROWTH_CHANCE} chance per
     * random tick.
     */
	@Override
	public void m_213898_(BlockState pState, ServerLevel pLevel, BlockPos pPos, RandomSource pRandom) {
		// This replaces the inherited crop growth entirely, so the chance here is the only random
		// growth. At 1 in 5 per random tick the three stages take about 15 random ticks on
		// average.
		if (pState.m_61143_(AGE) < MAX_AGE
				&& pRandom.m_188503_(GROWTH_CHANCE) == 0) {
			feed(pLevel, pPos, pState);
		}
	}

    /**
     * The Star Crystal never accepts bonemeal.
     */
	@Override
	public boolean m_7370_(LevelReader pLevel, BlockPos pPos, BlockState pState, boolean pIsClient) {
		return false;
	}

    /**
     * Advances this Star Crystal one growth step if there is room. Returns whether it
     * actually grew — a no-op if already fully grown.
     */
    public static boolean feed(Level level, BlockPos pos, BlockState state) {
        int age = state.m_61143_(AGE);
        if (age >= MAX_AGE) return false;
        // Flag 2 sends the new state to clients without notifying neighbouring blocks. The age
        // comes from the passed state, not from the level.
        level.m_7731_(pos, state.m_61124_(AGE, age + 1), 2);
        return true;
    }

	@Override
	public BlockState m_6843_(BlockState state, Rotation rot) {
		// Rotation leaves UP and DOWN facings unchanged; only horizontal facings turn.
		return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
	}

	@Override
	public BlockState m_6943_(BlockState state, Mirror mirror) {
		return state.m_61124_(FACING, mirror.m_54848_(state.m_61143_(FACING)));
	}
}
