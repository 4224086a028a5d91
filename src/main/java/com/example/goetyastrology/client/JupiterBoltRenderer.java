/*
 * Draws every bolt entity in the client level as a branched lightning tree made of camera-facing
 * triangle ribbons with additive blending, plus ground licks and an impact flare. The per-entity
 * render method draws nothing of its own. A level-render event handler collects the bolts after
 * the weather stage and paints them at once, or hands a closure to LateSkyPass when that pass is
 * deferring. Painting splits the bolts by style into two batches, each with its own shader and
 * vertex format. A Painter per bolt regrows the same tree each frame from the bolt's seed, so the
 * shape stays fixed while alpha follows the bolt's age.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.JupiterBoltEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Renderer do raio de Júpiter: um tronco ramificado, desenhado como fitas
 * voltadas para a câmera com núcleo, halo e bloom aditivos, mais lambidas
 * no chão e um clarão no ponto de impacto.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class JupiterBoltRenderer extends EntityRenderer<JupiterBoltEntity> {

    // ---- violeta ----
    /** Medula quase branca. */
    private static final float CORE_R = 0.95f;
    private static final float CORE_G = 0.94f;
    private static final float CORE_B = 1.0f;
    /** Halo lilás. */
    private static final float HALO_R = 0.74f;
    private static final float HALO_G = 0.56f;
    private static final float HALO_B = 1.0f;
    /** Bloom roxo saturado. */
    private static final float BLOOM_R = 0.5f;
    private static final float BLOOM_G = 0.38f;
    private static final float BLOOM_B = 1.0f;

    // ---- azul cyan (style 1) ----
    private static final float CYAN_CORE_R = 0.82f;
    private static final float CYAN_CORE_G = 1.0f;
    private static final float CYAN_CORE_B = 0.97f;
    private static final float CYAN_HALO_R = 0.24f;
    private static final float CYAN_HALO_G = 0.88f;
    private static final float CYAN_HALO_B = 0.94f;
    private static final float CYAN_BLOOM_R = 0.08f;
    private static final float CYAN_BLOOM_G = 0.55f;
    private static final float CYAN_BLOOM_B = 0.80f;

    /** Espessura do tronco em blocos (meia largura do núcleo). */
    private static final float CORE_W = 0.30f;
    /** Afilamento da espessura ao longo de cada fita. */
    private static final float TAPER = 0.62f;
    /** Altura de partida do tronco. */
    private static final float HEIGHT = 62f;
    /** Espessura mínima por bloco de distância da câmera. */
    private static final float FLOOR_ANGLE = 0.0011f;
    /** Teto da espessura mínima em blocos. */
    private static final float MAX_FLOOR = 0.14f;

    /** Passos por depth 0→3. */
    private static final int[] STEPS = {44, 12, 7, 4};
    /** Galhos por geração, indexado por depth - 1. */
    private static final int[] CHILDREN = {4, 2, 1, 0};
    /** Desvio angular por passo, por depth. */
    private static final float[] JAG = {0.13f, 0.19f, 0.26f, 0.33f};
    /** Espessura relativa de um galho por depth. */
    private static final float[] DEPTH_W = {1.0f, 0.68f, 0.50f, 0.36f};
    /** Alpha relativo por depth. */
    private static final float[] DEPTH_FADE = {1.0f, 0.68f, 0.44f, 0.26f};
    /** Quais depths recebem a camada de bloom. */
    private static final boolean[] DEPTH_BLOOM = {true, true, false, false};

    // Profundidade máxima da recursão de galhos.
    private static final int MAX_DEPTH = 3;

    public JupiterBoltRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // Sem sombra projetada no chão.
        this.f_114477_ = 0.0f;
    }

    /**
     * Only calls the base class, so no bolt geometry is written here; drawing is done once per
     * frame for all bolts in onRenderLevelStage.
     */
    @Override
    public void m_7392_(JupiterBoltEntity bolt, float yaw, float partialTicks,
                        PoseStack pose, MultiBufferSource buffers, int packedLight) {
        // O raio em si é pintado no evento de render do nível.
        super.m_7392_(bolt, yaw, partialTicks, pose, buffers, packedLight);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The handler is called for every stage; acting only on AFTER_WEATHER makes the bolts draw
        // once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // The list is created only when a bolt is found, so frames without bolts allocate nothing
        // and return at the null check below.
        List<JupiterBoltEntity> bolts = null;
        for (Entity e : level.m_104735_()) {
            if (e instanceof JupiterBoltEntity bolt) {
                if (bolts == null) bolts = new ArrayList<>(4);
                bolts.add(bolt);
            }
        }
        if (bolts == null) return;
        // bolts is reassigned above, so the lambda needs this effectively final copy.
        List<JupiterBoltEntity> boltsNow = bolts;

        // camPos / partialTicks são capturados por valor para a pintura adiada.
        Vec3 camPos = event.getCamera().m_90583_();
        float partialTicks = event.getPartialTick();
        if (LateSkyPass.deferring()) {
            LateSkyPass.submit(() -> paint(boltsNow, camPos, partialTicks), true);
        } else {
            paint(boltsNow, camPos, partialTicks);
        }
    }

    /** Pinta os raios ao vivo do mundo em duas passadas: primeiro os violeta,
     *  depois os cyan (style 1) com o shader de arco, cada passada num
     *  begin/end próprio. */
    private static void paint(List<JupiterBoltEntity> bolts, Vec3 camPos, float partialTicks) {
        // Style 1 goes to the arc batch; every other style value, not only 0, goes to the violet
        // batch.
        List<JupiterBoltEntity> jupiter = new ArrayList<>(bolts.size());
        List<JupiterBoltEntity> arced = new ArrayList<>(bolts.size());
        for (JupiterBoltEntity bolt : bolts) {
            if (bolt.style() == 1) arced.add(bolt);
            else jupiter.add(bolt);
        }

        RenderSystem.enableBlend();
        // With SRC_ALPHA, ONE the layers add up, so overlapping core, halo and bloom get brighter
        // and draw order does not matter; depth test stays on so terrain hides the bolt, while
        // depthMask(false) keeps ribbons from hiding each other.
        RenderSystem.blendFunc(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE
        );
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        // Ribbons face the camera with either winding depending on side, so culling would drop
        // half of them.
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // Tempo do shader de arco, a partir do relógio do mundo.
        long worldTime = Minecraft.m_91087_().f_91073_ == null
                ? 0L : Minecraft.m_91087_().f_91073_.m_46467_();
        // The world time wraps every 2400 ticks, which keeps the float small; for example
        // worldTime 2450 and partialTicks 0.5 give 50*0.05 + 0.025 = 2.525.
        float vortexTime = (worldTime % 2400L) * 0.05f + partialTicks * 0.05f;

        if (!jupiter.isEmpty()) paintGroup(jupiter, camPos, partialTicks, false, vortexTime);
        if (!arced.isEmpty()) paintGroup(arced, camPos, partialTicks, true, vortexTime);

        // Puts back the default state the game expects, after both batches are drawn.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** Uma passada de raios com o mesmo shader (de arco ou não). */
    private static void paintGroup(List<JupiterBoltEntity> bolts, Vec3 camPos, float partialTicks,
                                   boolean arc, float vortexTime) {
        // If the arc shader is requested but vortexArc() returns null, arcSibling is false and the
        // batch falls back to the plain shader and format.
        ShaderInstance arcShader = arc ? ModShaders.vortexArc() : null;
        boolean arcSibling = arcShader != null;
        if (arcSibling) {
            arcShader.m_173356_("uTime").m_5985_(vortexTime);
            arcShader.m_173356_("uIntensity").m_5985_(1f);
            RenderSystem.setShader(() -> arcShader);
        } else {
            RenderSystem.setShader(GameRenderer::m_172811_);
        }
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        // The vertex format must agree with the shaped flag given to Painter, because vert and
        // dvert write the extra (side, u) pair only when shaped is true. Otherwise the vertices
        // would not line up with the format.
        b.m_166779_(VertexFormat.Mode.TRIANGLES,
                arcSibling ? DefaultVertexFormat.f_85818_ : DefaultVertexFormat.f_85815_);

        // One matrix is reused; translation() overwrites it for each bolt, so nothing carries over
        // between bolts.
        Matrix4f mat = new Matrix4f();
        for (JupiterBoltEntity bolt : bolts) {
            // Blends the previous-tick position with the current one by partialTicks, so the bolt
            // moves smoothly between ticks.
            double bx = Mth.m_14139_(partialTicks, bolt.f_19854_, bolt.m_20185_());
            double by = Mth.m_14139_(partialTicks, bolt.f_19855_, bolt.m_20186_());
            double bz = Mth.m_14139_(partialTicks, bolt.f_19856_, bolt.m_20189_());

            // Geometry is built around the bolt at the origin and placed relative to the camera,
            // which keeps the float coordinates small.
            mat.identity().translation(
                    (float) (bx - camPos.f_82479_),
                    (float) (by - camPos.f_82480_),
                    (float) (bz - camPos.f_82481_)
            );
            // As fitas se viram para a câmera atual, dada relativa ao raio.
            new Painter(b, mat,
                    (float) (camPos.f_82479_ - bx),
                    (float) (camPos.f_82480_ - by),
                    (float) (camPos.f_82481_ - bz),
                    bolt.power(), alphaOf(bolt, partialTicks), bolt.seed(), bolt.style(), arcSibling).run();
        }

        // Every bolt of the group goes out in one TRIANGLES batch, drawn with the shader set at
        // the top of this method.
        BufferUploader.m_231202_(b.m_231175_());
    }

    /** Três golpes de 4 ticks, cada um decaindo quadraticamente; o último mais fraco. */
    private static float alphaOf(JupiterBoltEntity bolt, float partialTicks) {
        // Example: age 5.0 gives stroke 1, local 1, p 0.75, alpha 0.5625. Age 10 gives stroke 2,
        // local 2, alpha 0.25*0.78 = 0.195.
        float age = bolt.f_19797_ + partialTicks;
        int stroke = Mth.m_14045_((int) (age / 4.0f), 0, 2);
        // Past age 12 the stroke stays clamped at 2 and local is capped just below 4, so alpha
        // falls to about 0.00000005. run() then skips the bolt.
        float local = Math.min(age - stroke * 4, 3.999f);
        float p = 1f - local / 4.0f;
        float a = p * p;
        return stroke == 2 ? a * 0.78f : a;
    }

    // -----------------------------------------------------------------------
    // Conjurador da árvore
    // -----------------------------------------------------------------------

    /** Monta e desenha a árvore de um raio a partir da sua seed. */
    private static final class Painter {
        private final BufferBuilder b;
        private final Matrix4f mat;
        // Câmera relativa ao raio.
        private final float camX;
        private final float camY;
        private final float camZ;
        private final float power;
        private final float alpha;
        private final Random rnd;
        // Paleta conforme o style (violeta ou cyan).
        private final float coreR, coreG, coreB;
        private final float haloR, haloG, haloB;
        private final float bloomR, bloomG, bloomB;
        private final boolean shaped;
        /**
         * One buffer per depth: a branch at depth d writes only scratch[d] and its children use
         * scratch[d+1], so the parent's points survive while children are walked. Siblings reuse
         * one buffer in turn, each emitted and recursed before the next.
         */
        private final float[][] scratch = new float[MAX_DEPTH + 1][];

        Painter(BufferBuilder b, Matrix4f mat, float camX, float camY, float camZ,
                float power, float alpha, int seed, int style, boolean shaped) {
            this.b = b;
            this.mat = mat;
            this.shaped = shaped;
            this.camX = camX;
            this.camY = camY;
            this.camZ = camZ;
            this.power = power;
            this.alpha = alpha;
            boolean cyan = style == 1;
            this.coreR = cyan ? CYAN_CORE_R : CORE_R; this.coreG = cyan ? CYAN_CORE_G : CORE_G; this.coreB = cyan ? CYAN_CORE_B : CORE_B;
            this.haloR = cyan ? CYAN_HALO_R : HALO_R; this.haloG = cyan ? CYAN_HALO_G : HALO_G; this.haloB = cyan ? CYAN_HALO_B : HALO_B;
            this.bloomR = cyan ? CYAN_BLOOM_R : BLOOM_R; this.bloomG = cyan ? CYAN_BLOOM_G : BLOOM_G; this.bloomB = cyan ? CYAN_BLOOM_B : BLOOM_B;
            // The same seed gives the same draw sequence every frame, so the tree keeps its shape.
            // Changing the number or order of rnd calls anywhere reshapes every bolt.
            this.rnd = new Random(seed * 2654435761L);
            for (int d = 0; d <= MAX_DEPTH; d++) {
                // Holds xyz for steps+1 points; depth 0 needs 3*45 = 135 floats.
                scratch[d] = new float[3 * (STEPS[d] + 1)];
            }
        }

        void run() {
            // A faded bolt skips licks and flare as well as the trunk.
            if (alpha < 0.02f) return;
            trunk();
            licks();
            flare();
        }

        /** Tronco: sorteia o ponto de partida no alto e caminha até a origem. */
        private void trunk() {
            int steps = STEPS[0];
            float[] buf = scratch[0];
            // The start lies 62 blocks up, on a circle of radius 1.5 to 5.5 around the impact
            // point. With landR 4 the straight distance len is about 62.13.
            double az = rnd.nextDouble() * Math.PI * 2.0;
            double landR = 1.5 + rnd.nextDouble() * 4.0;
            double sx = Math.cos(az) * landR;
            double sz = Math.sin(az) * landR;
            double sy = HEIGHT;
            buf[0] = (float) sx;
            buf[1] = (float) sy;
            buf[2] = (float) sz;
            double dx = -sx;
            double dy = -sy;
            double dz = -sz;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx /= len;
            dy /= len;
            dz /= len;
            walk(buf, steps, sx, sy, sz, dx, dy, dz, len, 0);
            // Corrige a caminhada para que termine exatamente na origem.
            float shiftX = -buf[3 * steps];
            float shiftY = -buf[3 * steps + 1];
            float shiftZ = -buf[3 * steps + 2];
            for (int i = 0; i <= steps; i++) {
                float t = (float) i / steps;
                buf[3 * i] += shiftX * t;
                buf[3 * i + 1] += shiftY * t;
                buf[3 * i + 2] += shiftZ * t;
            }
            // Emitted before spawn, because branches from depth 1 on use other scratch buffers and
            // do not overwrite this one.
            emit(buf, steps + 1, CORE_W * power, 0);
            spawn(buf, steps + 1, 1, len);
        }

        /** Caminhada com desvio angular: a cada passo a direção recebe uma
         *  componente gaussiana perpendicular, escalada por JAG[depth]. */
        private void walk(float[] buf, int steps, double sx, double sy, double sz,
                          double dx, double dy, double dz, double len, int depth) {
            // Each step is len/steps long, so the path is len long, even though the winding path
            // ends closer to the start.
            double step = len / steps;
            float jag = JAG[depth];
            for (int i = 0; i < steps; i++) {
                double jx = rnd.nextGaussian();
                double jy = rnd.nextGaussian();
                double jz = rnd.nextGaussian();
                // Removes the part of the Gaussian along the current direction, so the jitter is
                // perpendicular. Renormalizing keeps the direction a unit vector, and the bends
                // add up so the path wanders.
                double m = jx * dx + jy * dy + jz * dz;
                jx -= m * dx;
                jy -= m * dy;
                jz -= m * dz;
                dx += jx * jag;
                dy += jy * jag;
                dz += jz * jag;
                double dl = Math.sqrt(dx * dx + dy * dy + dz * dz);
                dx /= dl;
                dy /= dl;
                dz /= dl;
                sx += dx * step;
                sy += dy * step;
                sz += dz * step;
                // Fills points 1..steps only; callers write point 0 before calling.
                buf[3 * (i + 1)] = (float) sx;
                buf[3 * (i + 1) + 1] = (float) sy;
                buf[3 * (i + 1) + 2] = (float) sz;
            }
        }

        /** Geração: o galho-pai solta CHILDREN[depth - 1] filhos, que caminham,
         *  desenham e geram os próprios filhos. */
        private void spawn(float[] parent, int parentN, int depth, double parentLen) {
            // Needs parentN >= 3 because nextInt(parentN - 2) throws on zero. The depth test stops
            // recursion, giving at most 4 + 8 + 8 = 20 branches per tree.
            if (depth > MAX_DEPTH || parentN < 3) return;
            int children = CHILDREN[depth - 1];
            if (children <= 0) return;
            float[] buf = scratch[depth];
            int steps = STEPS[depth];
            for (int k = 0; k < children; k++) {
                // Ponto de partida num vértice interno do pai.
                int node = 1 + rnd.nextInt(parentN - 2);
                float sx = parent[3 * node];
                float sy = parent[3 * node + 1];
                float sz = parent[3 * node + 2];
                // Nada de galhos perto do ponto de impacto.
                if (sx * sx + sy * sy + sz * sz < 3f * 3f) continue;
                // Direção local do pai neste vértice.
                double qx = sx - parent[3 * node - 3];
                double qy = sy - parent[3 * node - 2];
                double qz = sz - parent[3 * node - 1];
                double ql = Math.sqrt(qx * qx + qy * qy + qz * qz);
                // Two equal consecutive points give no direction, so this child is skipped; its
                // random draws are still consumed.
                if (ql < 1e-5) continue;
                qx /= ql;
                qy /= ql;
                qz /= ql;
                // Eixo aleatório perpendicular à direção do pai.
                double ntX = rnd.nextGaussian();
                double ntY = rnd.nextGaussian();
                double ntZ = rnd.nextGaussian();
                double ntProj = ntX * qx + ntY * qy + ntZ * qz;
                ntX -= ntProj * qx;
                ntY -= ntProj * qy;
                ntZ -= ntProj * qz;
                double ntLen = Math.sqrt(ntX * ntX + ntY * ntY + ntZ * ntZ);
                if (ntLen < 1e-5) continue;
                ntX /= ntLen;
                ntY /= ntLen;
                ntZ /= ntLen;
                // nt × q is a unit vector perpendicular to both, so q*cos + ax*sin turns the
                // parent direction by spread radians.
                double axX = ntY * qz - ntZ * qy;
                double axY = ntZ * qx - ntX * qz;
                double axZ = ntX * qy - ntY * qx;
                // Spread is between 0.26 and 0.78 radians.
                float spread = 0.26f + rnd.nextFloat() * 0.52f;
                double c = Mth.m_14089_(spread);
                double s = Mth.m_14031_(spread);
                double x = qx * c + axX * s;
                double y = qy * c + axY * s;
                double z = qz * c + axZ * s;
                // Negating y keeps the vector unit length and sends about 22% of branches back
                // along the vertical.
                if (rnd.nextFloat() < 0.22f) {
                    y = -y;
                }
                // A child is 9% to 22% of its parent's length; off a 62-block trunk that is about
                // 5.6 to 13.6 blocks.
                double childLen = parentLen * (0.09 + 0.13 * rnd.nextDouble());
                // walk writes from index 3 on, so the start point goes in here first.
                buf[0] = sx;
                buf[1] = sy;
                buf[2] = sz;
                walk(buf, steps, sx, sy, sz, x, y, z, childLen, depth);
                emit(buf, steps + 1, CORE_W * power * DEPTH_W[depth], depth);
                spawn(buf, steps + 1, depth + 1, childLen);
            }
        }

        /** Lambidas curtas que saem do ponto de impacto rente ao chão. */
        private void licks() {
            // Reusing the deepest scratch buffer works because the tree recursion has finished by
            // the time licks runs.
            float[] buf = scratch[MAX_DEPTH];
            int n = 3;
            for (int k = 0; k < n; k++) {
                double az = rnd.nextDouble() * Math.PI * 2.0;
                double length = 1.2 + rnd.nextDouble() * 2.2;
                int steps = STEPS[MAX_DEPTH];
                // Direção horizontal subindo de leve.
                double dx = Math.cos(az);
                double dz = Math.sin(az);
                // The rise is fixed at 0.22 per step unit and jitter is horizontal only. A lick of
                // length 1.2 to 3.4 climbs about 0.26 to 0.75 above its 0.05 start.
                double dy = 0.22;
                double step = length / steps;
                buf[0] = 0f;
                buf[1] = 0.05f;
                buf[2] = 0f;
                double cx = 0.0;
                double cy = 0.05;
                double cz = 0.0;
                for (int i = 0; i < steps; i++) {
                    double jittX = (rnd.nextDouble() - 0.5) * 0.9;
                    double jittZ = (rnd.nextDouble() - 0.5) * 0.9;
                    cx += (dx + jittX) * step;
                    cy += dy * step;
                    cz += (dz + jittZ) * step;
                    buf[3 * (i + 1)] = (float) cx;
                    buf[3 * (i + 1) + 1] = (float) cy;
                    buf[3 * (i + 1) + 2] = (float) cz;
                }
                // Drawn with depth-1 width, fade 0.68 and bloom.
                emit(buf, steps + 1, CORE_W * power * DEPTH_W[1], 1);
            }
        }

        /** Um quad por segmento para núcleo, halo e (se houver) bloom, voltado
         *  para a câmera. */
        private void emit(float[] buf, int n, float width, int depth) {
            // Example: bolt alpha 0.05 at depth 3 gives 0.013, so the whole branch is skipped.
            float fadedAlpha = alpha * DEPTH_FADE[depth];
            if (fadedAlpha < 0.015f) return;
            boolean warm = DEPTH_BLOOM[depth];

            for (int i = 0; i < n - 1; i++) {
                int i0 = 3 * i;
                int i1 = 3 * (i + 1);
                float ax = buf[i0];
                float ay = buf[i0 + 1];
                float az = buf[i0 + 2];
                float bx = buf[i1];
                float by = buf[i1 + 1];
                float bz = buf[i1 + 2];
                float dx = bx - ax;
                float dy = by - ay;
                float dz = bz - az;
                // Face voltada pro olho: direção -> câmera, cruzada com o eixo.
                float toCamX = camX - (ax + bx) * 0.5f;
                float toCamY = camY - (ay + by) * 0.5f;
                float toCamZ = camZ - (az + bz) * 0.5f;
                // The cross product of the segment and the vector to the camera lies across the
                // segment, facing the viewer, so the ribbon shows its flat side to the camera.
                float ux = dy * toCamZ - dz * toCamY;
                float uy = dz * toCamX - dx * toCamZ;
                float uz = dx * toCamY - dy * toCamX;
                float ul = (float) Math.sqrt(ux * ux + uy * uy + uz * uz);
                if (ul < 1.0e-5f) {
                    // Segmento apontando pra câmera: base ortogonal qualquer.
                    if (Math.abs(dy) < 0.9f) {
                        ux = -dz;
                        uy = 0f;
                        uz = dx;
                    } else {
                        ux = 0f;
                        uy = dz;
                        uz = -dy;
                    }
                    ul = (float) Math.sqrt(ux * ux + uy * uy + uz * uz);
                    if (ul < 1.0e-6f) continue;
                }
                ux /= ul;
                uy /= ul;
                uz /= ul;

                // u runs 0 to 1 along the whole branch, so width tapers to 1 - 0.62 = 0.38 of its
                // start at the tip.
                float u0 = (float) i / (n - 1);
                float u1 = (float) (i + 1) / (n - 1);
                // Espessura mínima cresce com a distância da câmera, até MAX_FLOOR.
                float minWidth = Math.min(MAX_FLOOR,
                        (float) Math.sqrt(toCamX * toCamX + toCamY * toCamY + toCamZ * toCamZ) * FLOOR_ANGLE);
                // The minimum keeps far bolts visible: 50 blocks away gives 0.055; from about 127
                // blocks it stops at 0.14. A trunk with power 1 starts 0.3 wide and is 0.207 at u
                // = 0.5.
                float w0 = Math.max(width * (1f - TAPER * u0), minWidth);
                float w1 = Math.max(width * (1f - TAPER * u1), minWidth);

                // Three layers share the same centre line: core at 1x width and 0.92 alpha, halo
                // at 2.4x and 0.20, and bloom at 6x and 0.055 where the depth allows it.
                quad(ax, ay, az, bx, by, bz, ux, uy, uz, w0, w1, u0, u1,
                        coreR, coreG, coreB, fadedAlpha * 0.92f);
                quad(ax, ay, az, bx, by, bz, ux, uy, uz, w0 * 2.4f, w1 * 2.4f, u0, u1,
                        haloR, haloG, haloB, fadedAlpha * 0.20f);
                if (warm) {
                    quad(ax, ay, az, bx, by, bz, ux, uy, uz, w0 * 6.0f, w1 * 6.0f, u0, u1,
                            bloomR, bloomG, bloomB, fadedAlpha * 0.055f);
                }
            }
        }

        private void quad(float ax, float ay, float az, float bx, float by, float bz,
                          float ux, float uy, float uz, float w0, float w1,
                          float u0, float u1,
                          float r, float g, float bl, float a) {
            // Skips layers too faint to see, which saves vertices.
            if (a <= 0.004f) return;
            float l0x = ax - ux * w0;
            float l0y = ay - uy * w0;
            float l0z = az - uz * w0;
            float r0x = ax + ux * w0;
            float r0y = ay + uy * w0;
            float r0z = az + uz * w0;
            float l1x = bx - ux * w1;
            float l1y = by - uy * w1;
            float l1z = bz - uz * w1;
            float r1x = bx + ux * w1;
            float r1y = by + uy * w1;
            float r1z = bz + uz * w1;
            // Two triangles, (l0, r0, r1) and (l0, r1, l1), cover the segment. side is -1 on the
            // left edge and +1 on the right, and u follows the branch length.
            vert(l0x, l0y, l0z, -1f, u0, r, g, bl, a);
            vert(r0x, r0y, r0z, 1f, u0, r, g, bl, a);
            vert(r1x, r1y, r1z, 1f, u1, r, g, bl, a);
            vert(l0x, l0y, l0z, -1f, u0, r, g, bl, a);
            vert(r1x, r1y, r1z, 1f, u1, r, g, bl, a);
            vert(l1x, l1y, l1z, -1f, u1, r, g, bl, a);
        }

        private void vert(float x, float y, float z, float side, float u,
                          float r, float g, float bl, float a) {
            var v = b.m_252986_(mat, x, y, z).m_85950_(r, g, bl, a);
            // Writes the extra pair only for the arc format chosen in paintGroup.
            if (shaped) v.m_7421_(side, u);
            v.m_5752_();
        }

        /** Clarão no ponto de impacto: discos com centro opaco e beira transparente. */
        private void flare() {
            // Um disco em cada um dos três planos.
            for (int f = 0; f < 3; f++) {
                // The three discs, of radius 0.9 at height 0.55, lie in the xz, xy and yz planes,
                // so the flare shows from any angle.
                disc(b, mat, 0f, 0.55f, 0f, 0.9f, f, shaped, coreR, coreG, coreB, alpha * 0.55f);
            }
            // Aro do halo em volta de um ponto claro, rente ao chão.
            disc(b, mat, 0f, 0.045f, 0f, 2.6f, 0, shaped, haloR, haloG, haloB, alpha * 0.13f);
            disc(b, mat, 0f, 0.035f, 0f, 1.3f, 0, shaped, coreR, coreG, coreB, alpha * 0.22f);
        }

    }

    private static void disc(BufferBuilder b, Matrix4f mat,
                             float cx, float cy, float cz, float radius, int faceX,
                             boolean shaped, float r, float g, float bl, float centreAlpha) {
        if (centreAlpha <= 0.004f) return;
        // A 20-wedge fan: each triangle has an opaque centre and two rim points with zero alpha,
        // so the colour fades out towards the rim.
        int sides = 20;
        for (int i = 0; i < sides; i++) {
            float a1 = (float) (Math.PI * 2.0 * i / sides);
            float a2 = (float) (Math.PI * 2.0 * (i + 1) / sides);
            float c1 = Mth.m_14089_(a1);
            float s1 = Mth.m_14031_(a1);
            float c2 = Mth.m_14089_(a2);
            float s2 = Mth.m_14031_(a2);
            dvert(b, mat, cx, cy, cz, 0f, -1f, shaped, r, g, bl, centreAlpha);
            // faceX picks the plane: 0 is horizontal (xz), 1 is xy, and any other value is yz.
            if (faceX == 0) {
                dvert(b, mat, cx + c1 * radius, cy, cz + s1 * radius, 1f, -1f, shaped, r, g, bl, 0f);
                dvert(b, mat, cx + c2 * radius, cy, cz + s2 * radius, 1f, -1f, shaped, r, g, bl, 0f);
            } else if (faceX == 1) {
                dvert(b, mat, cx + c1 * radius, cy + s1 * radius, cz, 1f, -1f, shaped, r, g, bl, 0f);
                dvert(b, mat, cx + c2 * radius, cy + s2 * radius, cz, 1f, -1f, shaped, r, g, bl, 0f);
            } else {
                dvert(b, mat, cx, cy + s1 * radius, cz + c1 * radius, 1f, -1f, shaped, r, g, bl, 0f);
                dvert(b, mat, cx, cy + s2 * radius, cz + c2 * radius, 1f, -1f, shaped, r, g, bl, 0f);
            }
        }
    }

    private static void dvert(BufferBuilder b, Matrix4f mat, float x, float y, float z,
                              float side, float u, boolean shaped,
                              float r, float g, float bl, float a) {
        var v = b.m_252986_(mat, x, y, z).m_85950_(r, g, bl, a);
        if (shaped) v.m_7421_(side, u);
        v.m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(JupiterBoltEntity bolt) {
        // None of the painting code in this class uses this location.
        return TextureAtlas.f_118259_;
    }
}
