package com.example.goetyastrology.client;

import com.example.goetyastrology.ropedpick.RopePhysics;
import com.example.goetyastrology.ropedpick.ThrownIceAxe;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renders the rope between a thrown ice axe and its owner's hand.
 *
 * <p>Each rope is a verlet particle chain pinned at the axe and the hand.
 * Interior particles fall under gravity, are relaxed toward the allowed link
 * length in several shared passes, are pushed out of solid blocks, and are
 * pulled straight when the rope runs out of slack. The chain is drawn as a
 * camera-facing textured ribbon.</p>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RopeRenderer {

    /** Particles per rope, endpoints included. */
    private static final int POINTS = 24;
    /**
     * Half the ribbon width, so the rope is drawn 0.11 blocks wide. Collision also uses it as the
     * margin that keeps the ribbon's edges out of blocks.
     */
    private static final double HALF_WIDTH = 0.055;
    /**
     * Blocks of rope per texture repeat. The v coordinate grows by segment length / 0.5, so a
     * 1.5-block segment advances v by 3.
     */
    private static final double TEX_PITCH = 0.5;
    private static final ResourceLocation ROPE_TEXTURE = new ResourceLocation("goety_astrology",
            "textures/effect/rope.png");
    /** Gravity in blocks/s² used by the verlet fall. */
    private static final double GRAVITY = 9.0;
    /**
     * Each substep keeps 99.6% of the previous displacement, so a swing dies down slowly instead
     * of running forever.
     */
    private static final double DAMPING = 0.996;
    /**
     * Distance sweeps per solve call. Remaining stretch is left for the next substep or frame to
     * finish.
     */
    private static final int ITERATIONS = 8;
    /** Fixed physics step: 120 Hz. */
    private static final double SUBSTEP = 1.0 / 120.0;
    /**
     * At most 8 × 1/120 = 1/15 s is simulated per frame. Any longer frame time is dropped rather
     * than caught up.
     */
    private static final int MAX_SUBSTEPS = 8;

    /** An endpoint that ends up farther than this many blocks from its pin
     *  reseeds the whole rope. */
    private static final double SNAP = 3.0;
    /** Below this much slack the rope is pulled toward the straight chord, with
     *  authority ramping up linearly as the slack shrinks. */
    private static final double TAUT_BAND = 0.1;

    /**
     * Simulation state per axe entity id. It is pruned every frame to the axes found that frame.
     */
    private static final Map<Integer, Rope> SIMS = new HashMap<>();
    /**
     * Zero means no frame has been timed yet.
     */
    private static long lastNanos;

    private RopeRenderer() {
    }

    /** One rope: the first particle is pinned to the axe, the last to the hand,
     *  the ones between fall, relax and collide. Everything in block
     *  coordinates. */
    private static final class Rope {
        private final double[] px = new double[POINTS];
        private final double[] py = new double[POINTS];
        private final double[] pz = new double[POINTS];
        /**
         * Previous positions. Verlet velocity is current minus previous, so moving both by the
         * same amount moves a particle without giving it speed.
         */
        private final double[] ox = new double[POINTS];
        private final double[] oy = new double[POINTS];
        private final double[] oz = new double[POINTS];
        private boolean seeded;
        private final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        private void seed(Vec3 anchor, Vec3 hand) {
            this.seeded = true;
            for (int i = 0; i < POINTS; i++) {
                double t = i / (double) (POINTS - 1);
                this.px[i] = Mth.m_14139_(t, anchor.f_82479_, hand.f_82479_);
                this.py[i] = Mth.m_14139_(t, anchor.f_82480_, hand.f_82480_);
                this.pz[i] = Mth.m_14139_(t, anchor.f_82481_, hand.f_82481_);
                this.ox[i] = this.px[i];
                this.oy[i] = this.py[i];
                this.oz[i] = this.pz[i];
            }
        }

        /**
         * Order matters: seed or reseed, substep, collide, re-solve, re-pin, then tauten. Tauten
         * runs last so its straightening is what gets drawn.
         */
        private void update(ClientLevel level, Vec3 anchor, Vec3 hand, double maxRope,
                double frameSeconds) {
            if (!this.seeded) {
                this.seed(anchor, hand);
            }
            this.seedIfLost(anchor, hand);
            double span = anchor.m_82554_(hand);
            // The link limit never drops below the straight span, so the chain can always reach
            // both pins. For example, rope 10 and span 6 give 10 / 23 ≈ 0.435 per link.
            double limit = Math.max(maxRope, span) / (POINTS - 1);

            // Fixed 120 Hz substeps, capped so a stalled frame can never run away.
            int substeps = (int) Math.ceil(frameSeconds / SUBSTEP);
            // For example, a 0.05 s frame gives about 6 substeps of 1/120 s. A 0.25 s frame is cut
            // to 8 substeps covering only 1/15 s.
            substeps = Math.max(1, Math.min(MAX_SUBSTEPS, substeps));
            double h = Math.min(frameSeconds, SUBSTEP * MAX_SUBSTEPS) / substeps;
            for (int s = 0; s < substeps; s++) {
                this.integrate(h);
                this.solve(limit);   // few iterations: cheap, convergence is accumulated across steps
                this.pin(anchor, hand);
            }
            // Collision runs once after the substeps, followed by another distance
            // projection so links touched by the push are restored.
            this.collide(level);
            this.solve(limit);
            this.pin(anchor, hand);
            this.tauten(anchor, hand, maxRope - span);
        }

        /** The verlet fall step for the interior particles. */
        private void integrate(double h) {
            // Verlet fall per substep is g·h². At h = 1/120 that is 9 / 14400 ≈ 0.000625 blocks.
            double fall = GRAVITY * h * h;
            for (int i = 1; i < POINTS - 1; i++) {
                double nx = this.px[i] + (this.px[i] - this.ox[i]) * DAMPING;
                double ny = this.py[i] + (this.py[i] - this.oy[i]) * DAMPING - fall;
                double nz = this.pz[i] + (this.pz[i] - this.oz[i]) * DAMPING;
                this.ox[i] = this.px[i];
                this.oy[i] = this.py[i];
                this.oz[i] = this.pz[i];
                this.px[i] = nx;
                this.py[i] = ny;
                this.pz[i] = nz;
            }
        }

        /** Several shared sweeps over the whole rope that shorten over-long links.
         *  Endpoints never move; interior share is redistributed between neighbours. */
        private void solve(double limit) {
            double limitSqr = limit * limit;
            for (int iteration = 0; iteration < ITERATIONS; iteration++) {
                for (int i = 0; i < POINTS - 1; i++) {
                    double dx = this.px[i + 1] - this.px[i];
                    double dy = this.py[i + 1] - this.py[i];
                    double dz = this.pz[i + 1] - this.pz[i];
                    double distanceSqr = dx * dx + dy * dy + dz * dz;
                    // Only over-long links are corrected, so short links let the rope bunch and
                    // sag. The tiny-length guard avoids dividing by zero.
                    if (distanceSqr <= limitSqr || distanceSqr < 1e-12) {
                        continue;
                    }
                    double distance = Math.sqrt(distanceSqr);
                    double scale = (distance - limit) / distance;
                    boolean firstPinned = i == 0;
                    boolean secondPinned = i + 1 == POINTS - 1;
                    // A pinned end takes no correction and its neighbour takes all of it. Links
                    // between two interior particles split it in half.
                    double shareA = firstPinned ? 0.0 : (secondPinned ? 1.0 : 0.5);
                    double shareB = secondPinned ? 0.0 : (firstPinned ? 1.0 : 0.5);
                    this.px[i] += dx * scale * shareA;
                    this.py[i] += dy * scale * shareA;
                    this.pz[i] += dz * scale * shareA;
                    this.px[i + 1] -= dx * scale * shareB;
                    this.py[i + 1] -= dy * scale * shareB;
                    this.pz[i + 1] -= dz * scale * shareB;
                }
            }
        }

        /** Reseeds the rope when either endpoint is more than SNAP blocks away
         *  from where it should be pinned. */
        private void seedIfLost(Vec3 anchor, Vec3 hand) {
            // Compares squared distances with SNAP² = 9 to avoid square roots.
            double dx = this.px[0] - anchor.f_82479_;
            double dy = this.py[0] - anchor.f_82480_;
            double dz = this.pz[0] - anchor.f_82481_;
            double ex = this.px[POINTS - 1] - hand.f_82479_;
            double ey = this.py[POINTS - 1] - hand.f_82480_;
            double ez = this.pz[POINTS - 1] - hand.f_82481_;
            if (dx * dx + dy * dy + dz * dz > SNAP * SNAP
                    || ex * ex + ey * ey + ez * ez > SNAP * SNAP) {
                this.seed(anchor, hand);
            }
        }

        /**
         * Endpoints are rewritten after every solve because the axe and hand move between frames.
         * Solve itself never moves them.
         */
        private void pin(Vec3 anchor, Vec3 hand) {
            this.px[0] = anchor.f_82479_;
            this.py[0] = anchor.f_82480_;
            this.pz[0] = anchor.f_82481_;
            this.px[POINTS - 1] = hand.f_82479_;
            this.py[POINTS - 1] = hand.f_82480_;
            this.pz[POINTS - 1] = hand.f_82481_;
        }

        /** Once the slack drops under TAUT_BAND, pull the points toward the
         *  straight chord with authority ramping to full, and move the same
         *  displacement into the verlet history so it does not read as velocity. */
        private void tauten(Vec3 anchor, Vec3 hand, double slack) {
            if (slack >= TAUT_BAND) {
                return;
            }
            // The pull grows linearly as slack shrinks: slack 0.05 gives 0.5, and slack at or
            // below 0 gives 1, placing the points exactly on the chord. While the axe flies the
            // rope length equals the span, so slack is 0 and the rope is drawn straight.
            double pull = slack <= 0.0 ? 1.0 : (TAUT_BAND - slack) / TAUT_BAND;
            for (int i = 1; i < POINTS - 1; i++) {
                double t = i / (double) (POINTS - 1);
                double tx = (anchor.f_82479_ + (hand.f_82479_ - anchor.f_82479_) * t - this.px[i]) * pull;
                double ty = (anchor.f_82480_ + (hand.f_82480_ - anchor.f_82480_) * t - this.py[i]) * pull;
                double tz = (anchor.f_82481_ + (hand.f_82481_ - anchor.f_82481_) * t - this.pz[i]) * pull;
                this.px[i] += tx;
                this.py[i] += ty;
                this.pz[i] += tz;
                this.ox[i] += tx;   // same displacement into history: no synthetic velocity
                this.oy[i] += ty;
                this.oz[i] += tz;
            }
        }

        /** Push each interior particle out of the collision box of the block it is
         *  in, along the axis of least penetration, and cancel the part of its
         *  velocity that points into the surface. */
        private void collide(ClientLevel level) {
            // Only the block cell containing each particle is tested, and endpoints are never
            // pushed.
            for (int i = 1; i < POINTS - 1; i++) {
                int bx = Mth.m_14107_(this.px[i]);
                int by = Mth.m_14107_(this.py[i]);
                int bz = Mth.m_14107_(this.pz[i]);
                BlockPos pos = this.cursor.m_122178_(bx, by, bz);
                VoxelShape shape =
                        level.m_8055_(pos).m_60812_(level, pos);
                if (shape.m_83281_()) {
                    continue;
                }
                // The box is widened by the rope's half width; positions are local
                // to the block.
                AABB b = shape.m_83215_();
                double lx = this.px[i] - bx, ly = this.py[i] - by, lz = this.pz[i] - bz;
                double margin = HALF_WIDTH;
                double minX = b.f_82288_ - margin, maxX = b.f_82291_ + margin;
                double minY = b.f_82289_ - margin, maxY = b.f_82292_ + margin;
                double minZ = b.f_82290_ - margin, maxZ = b.f_82293_ + margin;
                if (lx < minX || lx > maxX || ly < minY || ly > maxY || lz < minZ || lz > maxZ) {
                    continue;
                }
                // The shallowest exit face wins. Ties keep the earlier face in the order -X, +X,
                // -Y, +Y, -Z, +Z.
                double depth = lx - minX;
                int axis = 0;
                double normalSign = -1.0;
                if (maxX - lx < depth) {
                    depth = maxX - lx;
                    axis = 0;
                    normalSign = 1.0;
                }
                if (ly - minY < depth) {
                    depth = ly - minY;
                    axis = 1;
                    normalSign = -1.0;
                }
                if (maxY - ly < depth) {
                    depth = maxY - ly;
                    axis = 1;
                    normalSign = 1.0;
                }
                if (lz - minZ < depth) {
                    depth = lz - minZ;
                    axis = 2;
                    normalSign = -1.0;
                }
                if (maxZ - lz < depth) {
                    depth = maxZ - lz;
                    axis = 2;
                    normalSign = 1.0;
                }
                double normalX = axis == 0 ? normalSign : 0.0;
                double normalY = axis == 1 ? normalSign : 0.0;
                double normalZ = axis == 2 ? normalSign : 0.0;
                // The particle is placed on the widened box face, converted back to world
                // coordinates.
                if (axis == 0) {
                    this.px[i] = bx + (normalSign < 0.0 ? minX : maxX);
                } else if (axis == 1) {
                    this.py[i] = by + (normalSign < 0.0 ? minY : maxY);
                } else {
                    this.pz[i] = bz + (normalSign < 0.0 ? minZ : maxZ);
                }
                double velocityX = this.px[i] - this.ox[i];
                double velocityY = this.py[i] - this.oy[i];
                double velocityZ = this.pz[i] - this.oz[i];
                double into = velocityX * normalX + velocityY * normalY + velocityZ * normalZ;
                // Only motion into the face is removed. Sliding along it and motion away from it
                // are kept, so there is no friction.
                if (into < 0.0) {
                    velocityX -= normalX * into;
                    velocityY -= normalY * into;
                    velocityZ -= normalZ * into;
                    this.ox[i] = this.px[i] - velocityX;
                    this.oy[i] = this.py[i] - velocityY;
                    this.oz[i] = this.pz[i] - velocityZ;
                }
            }
        }
    }

    /**
     * Per-frame snapshot of an axe and its interpolated endpoints, gathered before any simulation
     * runs.
     */
    private static final class Held {
        private final ThrownIceAxe hook;
        private final Vec3 anchor;
        private final Vec3 hand;

        private Held(ThrownIceAxe hook, Vec3 anchor, Vec3 hand) {
            this.hook = hook;
            this.anchor = anchor;
            this.hand = hand;
        }
    }

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            return;
        }
        Vec3 camera = event.getCamera().m_90583_();
        float partial = event.getPartialTick();
        Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_();
        double frameSeconds = frameTime();

        // Pass 1: gather every axe that has an owner and a visible gap to the hand.
        List<Held> held = null;
        Set<Integer> retained = new LinkedHashSet<>();
        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof ThrownIceAxe hook)) {
                continue;
            }
            Player owner = hook.getOwnerPlayer();
            if (owner == null) {
                continue;
            }
            Vec3 anchor = interpolated(hook, partial);
            // The hand point sits at 72% of the owner's m_20192_() above their interpolated
            // position.
            Vec3 hand = interpolated(owner, partial).m_82520_(0.0, owner.m_20192_() * 0.72, 0.0);
            // Nothing between to connect.
            if (anchor.m_82554_(hand) * anchor.m_82554_(hand) < 0.0025) {
                continue;
            }
            if (held == null) {
                held = new ArrayList<>();
            }
            held.add(new Held(hook, anchor, hand));
            retained.add(hook.m_19879_());
        }

        // Pruning runs before the early return, so state is cleared even when no ropes remain.
        SIMS.keySet().retainAll(retained);
        if (held == null) {
            return;
        }

        List<double[]> rendered = new ArrayList<>(held.size());
        for (Held rope : held) {
            // A new Rope starts unseeded and lays itself straight on its first update.
            Rope sim = SIMS.computeIfAbsent(rope.hook.m_19879_(), id -> new Rope());
            double maxRopeLength;
            if (!rope.hook.isStuck()) {
                // While the axe flies, the rope is exactly as long as the gap.
                maxRopeLength = rope.anchor.m_82554_(rope.hand);
            } else if (RopePhysics.drives(rope.hook.m_19879_()) && RopePhysics.rope() > 0.0F) {
                maxRopeLength = RopePhysics.rope();
            } else {
                maxRopeLength = rope.hook.getRope();
            }
            sim.update(level, rope.anchor, rope.hand, maxRopeLength, frameSeconds);
            rendered.add(curve(sim));
        }

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        // All ropes go into one QUADS buffer and are drawn in a single upload.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        for (double[] curve : rendered) {
            ribbon(buffer, matrix, camera, curve);
        }
        RenderSystem.setShader(GameRenderer::m_172814_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, ROPE_TEXTURE);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Depth is tested but not written, so the translucent ribbon does not hide what is drawn
        // after it. Culling is off so both faces show.
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        BufferUploader.m_231202_(buffer.m_231175_());
        // Restores depth writes, culling and blending to on, on, off.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static double frameTime() {
        long nanos = System.nanoTime();
        // The first frame is timed as one substep. The result is clamped to [1/120, 0.25] s, so
        // even frames shorter than 1/120 s advance the rope by a full substep.
        double seconds = lastNanos == 0L
                ? SUBSTEP
                : (nanos - lastNanos) * 1.0e-9;   // pause/alt-tab resumes as one clamped step
        lastNanos = nanos;
        return Math.max(SUBSTEP, Math.min(0.25, seconds));
    }

    /** The simulation's POINTS points as spine samples for the ribbon. */
    private static double[] curve(Rope sim) {
        // Six doubles per sample: position x, y, z, then the unit tangent. The tangent is the
        // central difference, one-sided at the two ends, and points straight up when it has no
        // length.
        double[] points = new double[POINTS * 6];
        for (int i = 0; i < POINTS; i++) {
            points[i * 6] = sim.px[i];
            points[i * 6 + 1] = sim.py[i];
            points[i * 6 + 2] = sim.pz[i];
            int before = i > 0 ? i - 1 : i;
            int after = i < POINTS - 1 ? i + 1 : i;
            double dx = sim.px[after] - sim.px[before];
            double dy = sim.py[after] - sim.py[before];
            double dz = sim.pz[after] - sim.pz[before];
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (length > 1.0e-7) {
                dx /= length;
                dy /= length;
                dz /= length;
            } else {
                dx = 0.0;
                dy = 1.0;
                dz = 0.0;
            }
            points[i * 6 + 3] = dx;
            points[i * 6 + 4] = dy;
            points[i * 6 + 5] = dz;
        }
        return points;
    }

    /** A camera-facing ribbon along the simulated spine. The side vector is
     *  computed per sample from the tangent and the direction to the camera. */
    private static void ribbon(BufferBuilder buffer, Matrix4f matrix, Vec3 camera, double[] points) {
        double[] sideX = new double[POINTS];
        double[] sideY = new double[POINTS];
        double[] sideZ = new double[POINTS];
        for (int i = 0; i < POINTS; i++) {
            double tx = points[i * 6 + 3], ty = points[i * 6 + 4], tz = points[i * 6 + 5];
            // When the tangent points straight at the camera the cross product
            // vanishes; fall back to a horizontal side for that sample.
            double vx = camera.f_82479_ - points[i * 6];
            double vy = camera.f_82480_ - points[i * 6 + 1];
            double vz = camera.f_82481_ - points[i * 6 + 2];
            double cx = ty * vz - tz * vy, cy = tz * vx - tx * vz, cz = tx * vy - ty * vx;
            double nx = cx, ny = cy, nz = cz;
            double length = Math.sqrt(cx * cx + cy * cy + cz * cz);
            if (length < 1.0e-7) {
                // The fallback side is horizontal and perpendicular to the tangent. A vertical
                // tangent has none, and the return then emits nothing for this rope this frame.
                nx = tx == 0.0 && tz == 0.0 ? 0.0 : -tz;
                ny = 0.0;
                nz = tx;
                length = Math.sqrt(nx * nx + nz * nz);
                if (length < 1.0e-7) {
                    return;
                }
            }
            sideX[i] = nx / length * HALF_WIDTH;
            sideY[i] = ny / length * HALF_WIDTH;
            sideZ[i] = nz / length * HALF_WIDTH;
        }
        double v = 0.0;
        // Each quad uses the side vectors of its two samples, so neighbouring quads share edges. v
        // runs on continuously, and a skipped segment does not advance it.
        for (int i = 0; i < POINTS - 1; i++) {
            int a = i * 6;
            int b = (i + 1) * 6;
            double dx = points[b] - points[a];
            double dy = points[b + 1] - points[a + 1];
            double dz = points[b + 2] - points[a + 2];
            double span = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Skip degenerate zero-length segments; only that quad is dropped.
            if (span < 1.0e-6) {
                continue;
            }
            double vNext = v + span / TEX_PITCH;
            vertex(buffer, matrix, camera, points[a] - sideX[i], points[a + 1] - sideY[i], points[a + 2] - sideZ[i], 0.0, v);
            vertex(buffer, matrix, camera, points[a] + sideX[i], points[a + 1] + sideY[i], points[a + 2] + sideZ[i], 1.0, v);
            vertex(buffer, matrix, camera, points[b] + sideX[i + 1], points[b + 1] + sideY[i + 1], points[b + 2] + sideZ[i + 1], 1.0, vNext);
            vertex(buffer, matrix, camera, points[b] - sideX[i + 1], points[b + 1] - sideY[i + 1], points[b + 2] - sideZ[i + 1], 0.0, vNext);
            v = vNext;
        }
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix, Vec3 camera,
            double x, double y, double z, double u, double texV) {
        // Positions are made camera-relative before the cast to float, which keeps precision far
        // from the world origin.
        buffer.m_252986_(matrix,
                (float) (x - camera.f_82479_),
                (float) (y - camera.f_82480_),
                (float) (z - camera.f_82481_))
                .m_6122_(255, 255, 255, 255)
                .m_7421_((float) u, (float) texV)
                .m_5752_();
    }

    private static Vec3 interpolated(Entity entity, float partial) {
        return new Vec3(
                Mth.m_14139_(partial, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partial, entity.f_19855_, entity.m_20186_()),
                Mth.m_14139_(partial, entity.f_19856_, entity.m_20189_()));
    }
}
