package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client-side dynamic "point light" emitters.
 * <p>
 * A Quasar visual effect has no block behind it, so the block light it gives has to be synthesised:
 * the caller invokes {@link #submit} every frame the light exists and {@link #blockLightAt} reports
 * the extra block light around it.
 * </p>
 * <h2>Lights have to turn off</h2>
 * <p>
 * A light with no block behind it has no death; the only signal is that it stopped being submitted.
 * Every light records the tick it was last submitted on, and {@link #tick} drops any light not heard
 * from for more than two ticks and marks the area it lit for re-rendering.
 * </p>
 * <h2>Visibility</h2>
 * <p>
 * A light only reaches blocks it can see. Visibility is decided by stepping along a ray from the
 * light to the block; a solid block in between hides it. Blocks within two blocks of the light are
 * always lit. Results are cached per light per block for {@link #VISIBILITY_WINDOW} ticks, and the
 * number of rays cast per tick is capped; over the cap a block counts as visible.
 * </p>
 */
public final class ClientDynamicLights {

    /** Ticks a cached visibility answer stays valid. */
    private static final int VISIBILITY_WINDOW = 20;

    /** Visibility rays cast per tick, across every light. Over budget a block counts as visible. */
    private static final int MAX_RAYS_PER_TICK = 256;

    /** Most sample points taken along one visibility ray. */
    private static final int MAX_RAY_STEPS = 32;

    private static final class Light {
        double x;
        double y;
        double z;
        float range;
        /** 0..1, scales the computed block-light level. */
        float intensity;
        /** Client tick when this light was last submitted; negative until the first submit. */
        int refreshedOn = -1;
        /** {@code block position -> (visibility window << 8) | visible}. Cleared when the light moves. */
        final Map<Long, Long> visibility = new HashMap<>();

        /** Whether the light is still at the given position. */
        boolean sameSpot(double nx, double ny, double nz) {
            return Mth.m_14082_(x, nx) && Mth.m_14082_(y, ny) && Mth.m_14082_(z, nz);
        }
    }

    /**
     * Lights keyed weakly by their owner, so a light also goes away once its owner is collected.
     */
    private static final Map<Object, Light> LIGHTS = new WeakHashMap<>();

    private static int tick;
    private static int raysThisTick;

    private ClientDynamicLights() {
    }

    /**
     * Declare a point light for this frame.
     *
     * @param owner     the effect object; its identity is how repeat frames find their light.
     * @param range     reach in blocks; the light falls to nothing here.
     * @param intensity 0..1, the fraction of a full block light
     */
    public static void submit(Object owner, double x, double y, double z, float range, float intensity) {
        // Lookup goes through the owner's equals and hashCode, as WeakHashMap does, so owners that
        // compare equal share one light.
        Light light = LIGHTS.get(owner);
        if (light == null) {
            light = new Light();
            LIGHTS.put(owner, light);
            light.x = x;
            light.y = y;
            light.z = z;
            flagDirty(x, y, z, Math.max(range, 0.5F));
        } else if (!light.sameSpot(x, y, z)) {
            // Redraw the area it leaves...
            flagDirty(light.x, light.y, light.z, light.range);
            // Cached answers were measured from the old position and cannot be reused after a
            // move.
            light.visibility.clear();
            light.x = x;
            light.y = y;
            light.z = z;
            flagDirty(x, y, z, range); // ...and the area it moves into
        }
        // Range is at least 0.5, so the falloff in blockLightAt never divides by zero and a zero
        // or negative range still gives a small light.
        light.range = Math.max(range, 0.5F);
        light.intensity = Mth.m_14036_(intensity, 0.0F, 1.0F);
        light.refreshedOn = tick;
    }

    /** Age the lights and reset the per-tick ray budget. */
    public static void tick() {
        tick++;
        raysThisTick = 0;
        if (LIGHTS.isEmpty()) {
            return;
        }
        // The loop walks a copy of the entries because removing from the map while walking its
        // entry set would throw ConcurrentModificationException.
        for (Map.Entry<Object, Light> entry : LIGHTS.entrySet().toArray(new Map.Entry[0])) {
            Light light = entry.getValue();
            // The counter advances before this test, so a light submitted on tick 10 survives
            // ticks 11 and 12 and is dropped on tick 13.
            if (light.refreshedOn < 0 || tick - light.refreshedOn > 2) {
                LIGHTS.remove(entry.getKey());
                // Redraw the area it lit.
                flagDirty(light.x, light.y, light.z, light.range);
            }
        }
    }

    /**
     * The block light these lights give at {@code pos}, 0..15.
     */
    public static int blockLightAt(BlockAndTintGetter level, BlockPos pos) {
        if (LIGHTS.isEmpty() || !AstrologyConfig.quasarDynamicLight()) {
            return 0;
        }
        double bx = pos.m_123341_() + 0.5;
        double by = pos.m_123342_() + 0.5;
        double bz = pos.m_123343_() + 0.5;

        int best = 0;
        // The result is the brightest single light, not a sum, so overlapping lights do not add
        // up.
        for (Light light : LIGHTS.values()) {
            if (light.intensity <= 0.0F) {
                continue;
            }
            double dx = bx - light.x;
            double dy = by - light.y;
            double dz = bz - light.z;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (dist >= light.range) {
                continue;
            }
            // With range 8, distance 4 and intensity 1, t = 0.5 and t^1.5 is about 0.354; times 15
            // that rounds to 5.
            float falloff = (float) (1.0 - dist / light.range);
            falloff *= (float) Math.sqrt(falloff); // t^1.5 falloff
            int lightLevel = Math.round(falloff * 15.0F * light.intensity);
            if (lightLevel <= best) continue;
            // Only cast a ray when this light would raise the result.
            if (visible(level, light, pos, dist)) best = lightLevel;
        }
        return best;
    }

    /**
     * Whether {@code pos} is a block the light can see.
     */
    private static boolean visible(BlockAndTintGetter level, Light light, BlockPos pos, double dist) {
        // Blocks this close to the light are always lit.
        final double clearRadius = 2.0;
        if (dist < clearRadius) return true;

        long key = pos.m_121878_();
        // Entries expire on window boundaries, not 20 ticks after they were stored. An answer
        // cached on tick 39 (epoch 1) is already stale on tick 40 (epoch 2).
        long epoch = tick / VISIBILITY_WINDOW;
        Long cached = light.visibility.get(key);
        if (cached != null && (cached >>> 8) == epoch) {
            return (cached & 1L) == 1L;
        }
        // Over budget: count as visible rather than cast another ray this tick.
        if (raysThisTick >= MAX_RAYS_PER_TICK) return true;
        raysThisTick++;

        boolean seen = castRay(level, light, pos);
        // The low bit holds the answer and the epoch sits from bit 8 upward.
        light.visibility.put(key, (epoch << 8) | (seen ? 1L : 0L));
        return seen;
    }

    /**
     * Steps from the light towards the centre of this block; a solid block on the way hides it.
     */
    private static boolean castRay(BlockAndTintGetter level, Light light, BlockPos pos) {
        double dx = pos.m_123341_() + 0.5 - light.x;
        double dy = pos.m_123342_() + 0.5 - light.y;
        double dz = pos.m_123343_() + 0.5 - light.z;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Sample points strictly between the light and the block, about one per block.
        int steps = Math.min((int) Math.ceil(dist), MAX_RAY_STEPS);
        // A ray of one block or less has no sample point strictly between its ends.
        if (steps <= 1) return true;

        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        for (int i = 1; i < steps; i++) {
            double t = i / (double) steps;
            at.m_122169_(light.x + dx * t, light.y + dy * t, light.z + dz * t);
            BlockState state = level.m_8055_(at);
            if (state.m_60804_(level, at)) return false;
        }
        return true;
    }

    /**
     * Marks the render sections within {@code range} of a point for re-rendering.
     */
    private static void flagDirty(double x, double y, double z, float range) {
        Minecraft mc = Minecraft.m_91087_();
        // With no level or renderer there is nothing to redraw, so a light that moves or expires
        // then marks nothing.
        if (mc.f_91073_ == null || mc.f_91060_ == null || range <= 0.0F) {
            return;
        }
        LevelRenderer renderer = mc.f_91060_;
        renderer.m_109494_(Mth.m_14107_(x - range), Mth.m_14107_(y - range), Mth.m_14107_(z - range),
                Mth.m_14165_(x + range), Mth.m_14165_(y + range), Mth.m_14165_(z + range));
    }

    /**
     * Number of live lights.
     */
    public static int activeCount() {
        return LIGHTS.size();
    }
}
