package com.example.goetyastrology.structure;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Where a gargoyle fell. The template is centred on the chunk and placed only
 * where a survey finds dry, uncovered ground that is flat enough; if the
 * centred site fails, nearby sites are tried nearest first.
 */
public class GargoyleRemainsStructure extends Structure {

    public static final Codec<GargoyleRemainsStructure> CODEC = m_226607_(GargoyleRemainsStructure::new);

    /** How far below the highest surveyed ground the template is placed. */
    private static final int SINK = 1;
    /** Allowed height spread across the footprint. */
    private static final int MAX_RELIEF = 3;

    /** Largest offset, in each axis, of the nearest-first sweep. */
    private static final int SEARCH_RADIUS = 12;
    /** Spacing between sweep offsets. */
    private static final int SWEEP_STEP = 6;
    /** Sweep sites tried before giving up on a chunk. */
    private static final int SWEEP_SURVEYS = 12;

    /**
     * Offsets -12, -6, 0, 6 and 12 on each axis give 24 sites once the centre is removed. The 12
     * tried are the 4 at distance 6 and the 8 at distance 12.
     */
    private static final int[][] SWEEP = nearestFirst();

    /**
     * Divisions per axis of the survey grid: 5x5 samples.
     */
    private static final int GRID = 4;

    private static final Heightmap.Types GROUND = Heightmap.Types.OCEAN_FLOOR_WG;

    /**
     * A top above the ground means something sits over the ground column; the survey treats that
     * as covered.
     */
    private static final Heightmap.Types TOP = Heightmap.Types.WORLD_SURFACE_WG;

    public GargoyleRemainsStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        StructureTemplateManager templateManager = context.f_226625_();
        StructureTemplate template = templateManager.m_230359_(GargoyleRemainsPiece.TEMPLATE);
        Vec3i size = template.m_163801_();

        ChunkPos chunkPos = context.f_226628_();
        // The template's width is halved and subtracted from the chunk's m_151390_ value. For
        // example, 32 with width 9 gives 28.
        int centredX = chunkPos.m_151390_() - size.m_123341_() / 2;
        int centredZ = chunkPos.m_151393_() - size.m_123343_() / 2;

        // With a live level, place on its actual surface at the footprint's
        // centre, without surveying.
        if (context.f_226629_() instanceof ServerLevel level) {
            // For width 9, (9 - 1) / 2 = 4, which is the footprint's centre block.
            int midX = centredX + (size.m_123341_() - 1) / 2;
            int midZ = centredZ + (size.m_123343_() - 1) / 2;
            int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, midX, midZ);
            BlockPos forced = new BlockPos(centredX, surface - 1, centredZ);
            return Optional.of(new Structure.GenerationStub(forced,
                    builder -> builder.m_142679_(new GargoyleRemainsPiece(templateManager, forced))));
        }

        // Otherwise survey the generator's column heights.
        int seaLevel = context.f_226622_().m_6337_();
        // Shared by the centre check and every survey, so overlapping footprints reuse their
        // columns.
        Map<Long, Probe> probes = new HashMap<>();

        // One probe at the footprint's centre rejects water and covered
        // ground before any full survey.
        Probe middle = probeAt(context, probes,
                centredX + (size.m_123341_() - 1) / 2,
                centredZ + (size.m_123343_() - 1) / 2);
        // The same rule survey applies, checked at one column before paying for a full survey.
        if (middle.ground() < seaLevel || middle.top() > middle.ground()) {
            return Optional.empty();
        }

        Site best = survey(context, probes, centredX, centredZ, size, seaLevel);
        // If the centred site fails, try nearby sites, nearest first.
        if (!best.fits()) {
            int surveyed = 0;
            for (int[] off : SWEEP) {
                Site site = survey(context, probes, centredX + off[0], centredZ + off[1], size, seaLevel);
                if (site.fits()) {
                    best = site;
                    break;
                }
                // Counts failed sweep surveys; the twelfth failure ends the search.
                if (++surveyed >= SWEEP_SURVEYS) {
                    break;
                }
            }
        }
        if (!best.fits()) {
            return Optional.empty();
        }

        // Sink the template below the highest surveyed ground.
        BlockPos origin = new BlockPos(best.minX(), best.high() - SINK, best.minZ());
        return Optional.of(new Structure.GenerationStub(origin,
                builder -> builder.m_142679_(new GargoyleRemainsPiece(templateManager, origin))));
    }

    /** What was found under a probe: the ocean-floor height and the world-surface height. */
    private record Probe(int ground, int top) {}

    private record Site(int minX, int minZ, int high, boolean fits) {

        /**
         * Only fits is read from a rejected site; its coordinates are placeholders.
         */
        private static final Site REJECTED =
                new Site(0, 0, 0, false);
    }

    /**
     * Surveys one footprint on a (GRID + 1) x (GRID + 1) grid of probes. The
     * site is rejected if any probe is below sea level or covered, or if the
     * ground spread exceeds {@link #MAX_RELIEF}.
     */
    private static Site survey(Structure.GenerationContext context, Map<Long, Probe> probes,
                               int minX, int minZ, Vec3i size, int seaLevel) {
        int lastX = size.m_123341_() - 1;
        int lastZ = size.m_123343_() - 1;
        int low = Integer.MAX_VALUE;
        int high = Integer.MIN_VALUE;
        for (int fx = 0; fx <= GRID; fx++) {
            for (int fz = 0; fz <= GRID; fz++) {
                Probe probe = probeAt(context, probes,
                        minX + fx * lastX / GRID,
                        minZ + fz * lastZ / GRID);
                if (probe.ground() < seaLevel || probe.top() > probe.ground()) {
                    return Site.REJECTED;
                }
                low = Math.min(low, probe.ground());
                high = Math.max(high, probe.ground());
                // Too steep; abandon the site.
                if (high - low > MAX_RELIEF) {
                    return Site.REJECTED;
                }
            }
        }
        return new Site(minX, minZ, high, true);
    }

    /**
     * One column: the ground and surface heights from the generator, cached
     * per column for this generation attempt.
     */
    private static Probe probeAt(Structure.GenerationContext context,
                                 Map<Long, Probe> probes, int x, int z) {
        return probes.computeIfAbsent(columnKey(x, z), key ->
                new Probe(
                        context.f_226622_().m_214096_(x, z, GROUND, context.f_226629_(), context.f_226624_()),
                        context.f_226622_().m_214096_(x, z, TOP, context.f_226629_(), context.f_226624_())));
    }

    private static long columnKey(int x, int z) {
        // x fills the high 32 bits. z is masked to its low 32 bits so a negative z cannot flip x's
        // bits, which keeps every (x, z) key distinct.
        return ((long) x << 32) ^ ((long) z & 0xffffffffL);
    }

    /**
     * Every offset of the sweep lattice except the centre, sorted by
     * Manhattan distance, nearest first.
     */
    private static int[][] nearestFirst() {
        List<int[]> offsets = new ArrayList<>();
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx += SWEEP_STEP) {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz += SWEEP_STEP) {
                if (dx != 0 || dz != 0) {
                    offsets.add(new int[]{dx, dz});
                }
            }
        }
        // List.sort is stable, so offsets at equal distance keep the loop's x-then-z order.
        offsets.sort(Comparator.comparingInt(o -> Math.abs(o[0]) + Math.abs(o[1])));
        return offsets.toArray(new int[0][]);
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.GARGOYLE_REMAINS.get();
    }
}
