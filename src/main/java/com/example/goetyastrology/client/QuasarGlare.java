/*
 * Runs a client tick handler and an overlay handler that share three static fields. At the end of
 * each tick, it picks the strongest visible QuasarEntity in reach, stores its position in source,
 * and eases strength toward the target, with strengthPrev holding the previous tick's value. On
 * each vignette overlay pass, it interpolates those two strengths by partial tick and scales the
 * result by how directly the camera faces source. It then draws additive rings around source's
 * screen projection. project and facing read source without a null check; the early return in
 * onRenderOverlay is what keeps them from running while it is null.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.QuasarEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * 类星体的眩光 —— 玩家附近有可见的类星体时，在 HUD 上以其屏幕投影位置为圆心
 * 画出多层同心辐射光晕，中心最亮、向外逐层淡出。
 *
 * <p>每 tick 选出范围内未被方块遮挡、最亮的那颗 {@link QuasarEntity} 作为光源，
 * 强度随距离衰减、乘以类星体自身亮度（{@link QuasarEntity#glow()}）与环境光照，
 * 并按固定步进平滑淡入淡出。绘制时再按视线与光源方向的夹角调制：正对最亮，背对时保留一定比例。</p>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class QuasarGlare {
    private QuasarGlare() {}

    /** 扫描半径（方块）。 */
    private static final double REACH = 100.0D;

    /** 眩光最大强度。 */
    private static final float MAX_ALPHA = 0.34F;

    /** 背对光源时的残余眩光比例；正对光源时满幅。 */
    private static final float BEHIND = 0.35F;

    /** 每 tick 渐变步进（淡入 / 淡出）。 */
    private static final float STEP = 0.12F;

    /** 眩光色 —— 近白、略带蓝。 */
    private static final float RED = 0.86F;

    private static final float GREEN = 0.91F;

    private static final float BLUE = 1.0F;

    /** 当前眩光强度 [0,1]。 */
    private static float strength;
    /**
     * Strength at the end of the previous tick. onRenderOverlay blends it with strength so the
     * glare changes smoothly between ticks.
     */
    private static float strengthPrev;

    /** 当前最亮可见类星体的世界位置；null = 无光源（不亮）。 */
    private static Vec3 source;

    /** 光晕半径占屏幕较长边的比例。 */
    private static final float BLOOM_RADIUS = 0.62F;

    /** 同心环层数。 */
    private static final int BLOOM_RINGS = 5;

    /** 每环的扇段数。 */
    private static final int BLOOM_SEGMENTS = 32;

    /**
     * 每 tick 结束时选出范围内可见且最亮的类星体作为光源，并把眩光强度向目标值平滑逼近；
     * 无世界或玩家时清零。
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires in more than one phase. Acting only on END moves the fade exactly
        // one step per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        if (level == null || player == null) {
            // Both values are cleared together so no leftover glare fades in or out when a world
            // and player appear again.
            strength = strengthPrev = 0.0F;
            source = null;
            return;
        }
        strengthPrev = strength;
        Vec3 eye = player.m_146892_();

        float target = 0.0F;
        Vec3 best = null;
        // Quasars with a radius of zero or less are skipped. So is any quasar beyond REACH, and
        // the distance test runs before the block raycast, so the raycast is only done for those
        // in reach.
        for (Entity e : level.m_104735_()) {
            if (!(e instanceof QuasarEntity q)) {
                continue;
            }
            if (q.radius() <= 0.0F) {
                continue;
            }
            Vec3 qp = q.m_20182_();
            double dist2 = qp.m_82557_(eye);
            if (dist2 > REACH * REACH || !visible(level, player, eye, qp)) {
                continue;
            }
            // 距离衰减（离得越远眩光越淡）× 类星体自身亮度
            float w = Math.min(1.0F, (float) (1.0D - dist2 / (REACH * REACH)) * q.glow());
            // The comparison is strict, so on a tie the quasar met first is kept. A weight of zero
            // or less never becomes best.
            if (w > target) {
                target = w;
                best = qp;
            }
        }
        // When nothing qualifies this tick, source keeps its last position. A fading glare
        // therefore stays in place until strength reaches zero below.
        if (best != null) {
            source = best;
        }
        // 按环境光照调制
        target *= NaturalLight.exposure(1.0F);
        // Strength moves at most STEP per tick. Rising from 0 to a target of 0.5 goes 0.12, 0.24,
        // 0.36, 0.48, 0.5; falling from 1 to 0 takes nine ticks.
        strength = target > strength ? Math.min(target, strength + STEP)
                : Math.max(target, strength - STEP);
        if (strength <= 0.0F) {
            source = null;
        }
    }

    /** 类星体到眼之间无方块遮挡（只按方块碰撞箱判断，流体与实体不遮挡）。 */
    private static boolean visible(ClientLevel level,
            LocalPlayer player,
            Vec3 eye, Vec3 target) {
        HitResult hit = level.m_45547_(new ClipContext(
                eye, target, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, player));
        // MISS means the eye-to-quasar segment touched no block collision shape. Any block hit
        // along it hides the quasar.
        return hit.m_6662_() == HitResult.Type.MISS;
    }

    /**
     * 在暗角层之后，以光源的屏幕投影为圆心画出 BLOOM_RINGS 层同心环，
     * 每环 alpha 按高斯曲线向外衰减，以加色混合叠加。
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawing right after the vignette layer puts the glare on top of the darkened edges, and
        // it happens once per frame.
        if (event.getOverlay() != VanillaGuiOverlay.VIGNETTE.type() || source == null) {
            return;
        }
        float lift = Mth.m_14179_(event.getPartialTick(), strengthPrev, strength);
        if (lift <= 0.0F) {
            return;
        }
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        // At full strength, alpha is 0.34 when looking straight at the source. It drops to 0.35 ×
        // 0.34 = 0.119 when the source is to the side or behind.
        float alpha = lift * facing(camera) * MAX_ALPHA;
        if (alpha <= 0.0F) {
            return;
        }
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();
        float[] centre = project(camera, event.getPartialTick(), width, height);
        float cx = centre[0];
        float cy = centre[1];
        // For example, a 480 by 270 screen gives a bloom radius of 480 × 0.62 = 297.6.
        float bloom = Math.max(width, height) * BLOOM_RADIUS;
        GuiGraphics graphics = event.getGuiGraphics();
        graphics.m_280262_();
        Matrix4f pose = graphics.m_280168_().m_85850_().m_252922_();
        RenderSystem.enableBlend();
        // A source factor of SRC_ALPHA with a destination of ONE adds the colour, so the glare can
        // only brighten what is beneath it.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        try {
            for (int ring = 0; ring < BLOOM_RINGS; ring++) {
                // Ring radii and alphas step outward in fifths of bloom. Ring 2 spans 0.4 to 0.6,
                // with an inner alpha of alpha × e^-0.64 ≈ 0.527 × alpha.
                float r0 = bloom * ring / BLOOM_RINGS;
                float r1 = bloom * (ring + 1) / BLOOM_RINGS;
                float a0 = alpha * falloff(ring / (float) BLOOM_RINGS);
                float a1 = alpha * falloff((ring + 1) / (float) BLOOM_RINGS);
                // 32 segments of 11.25 degrees each. Each segment writes two triangles of 6
                // vertices, so one frame emits 5 × 32 × 6 = 960 vertices.
                for (int seg = 0; seg < BLOOM_SEGMENTS; seg++) {
                    double t0 = Math.PI * 2.0D * seg / BLOOM_SEGMENTS;
                    double t1 = Math.PI * 2.0D * (seg + 1) / BLOOM_SEGMENTS;
                    // 每段为内外半径之间的一个四边形，拆成两个三角形
                    vtx(builder, pose, cx + (float) Math.cos(t0) * r0, cy + (float) Math.sin(t0) * r0, a0);
                    vtx(builder, pose, cx + (float) Math.cos(t0) * r1, cy + (float) Math.sin(t0) * r1, a1);
                    vtx(builder, pose, cx + (float) Math.cos(t1) * r1, cy + (float) Math.sin(t1) * r1, a1);
                    vtx(builder, pose, cx + (float) Math.cos(t0) * r0, cy + (float) Math.sin(t0) * r0, a0);
                    vtx(builder, pose, cx + (float) Math.cos(t1) * r1, cy + (float) Math.sin(t1) * r1, a1);
                    vtx(builder, pose, cx + (float) Math.cos(t1) * r0, cy + (float) Math.sin(t1) * r0, a0);
                }
            }
            // The upload sits inside try, so the finally block restores the default blend and
            // disables blending even if drawing throws.
            BufferUploader.m_231202_(builder.m_231175_());
        } finally {
            SkyBuffer.abandon(builder);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Gaussian falloff: t = 0 gives 1, t = 0.5 gives e^-1 ≈ 0.368, and t = 1 gives e^-4 ≈ 0.018,
     * so the outer edge is nearly invisible.
     */
    private static float falloff(float t) {
        return (float) Math.exp(-t * t * 4.0D);
    }

    /** 写入一个带眩光色的 GUI 顶点。 */
    private static void vtx(BufferBuilder buf,
            Matrix4f m, float sx, float sy, float alpha) {
        buf.m_252986_(m, sx, sy, 0.0F).m_85950_(RED, GREEN, BLUE, alpha).m_5752_();
    }

    /**
     * 把光源投影到 GUI 屏幕坐标（左上为原点），结果钳在屏幕内；
     * 光源在视线后方时贴到屏幕左 / 右边缘的中点。
     */
    private static float[] project(Camera cam, float pt, int sw, int sh) {
        Vec3 eye = cam.m_90583_();
        Vec3 toSrc = source.m_82546_(eye);
        // 相机的前 / 右 / 上三轴
        Vector3f f = cam.m_253058_();
        Vec3 forward = new Vec3(f.x(), f.y(), f.z());
        Vector3f l = cam.m_252775_(); // 左向；右 = -左
        Vec3 right = new Vec3(-l.x(), -l.y(), -l.z());
        Vector3f u = cam.m_253028_();
        Vec3 up = new Vec3(u.x(), u.y(), u.z());

        // z, cx and cy are the source offset measured along the camera's forward, right and up
        // axes.
        double z = toSrc.m_82526_(forward);
        double cx = toSrc.m_82526_(right);
        double cy = toSrc.m_82526_(up);
        // 视窗半张 = tan(FOV/2)
        double hHalf = Math.tan(Math.toRadians(
                Minecraft.m_91087_().f_91066_.m_231837_().m_231551_() / 2.0D));
        // 光源在视线后方（或视窗无效）→ 贴到屏幕边缘
        if (!(z > 0.01D && hHalf > 1.0e-4D)) {
            // A source behind the camera pins to the middle of the right edge if it lies to the
            // right (cx ≥ 0), and to the left edge otherwise.
            return new float[] { cx >= 0.0D ? sw : 0.0F, sh * 0.5F };
        }
        // The FOV is treated as vertical: y divides by hHalf, while x also divides by the aspect
        // sw/sh. With an FOV of 70, hHalf is about 0.700, so cy/z = 0.35 gives yn = 0.5 and py =
        // sh × 0.25.
        double xn = cx / z / (hHalf * sw / sh);
        double yn = cy / z / hHalf;
        float px = (float) (sw * 0.5D * (1.0D + xn));
        float py = (float) (sh * 0.5D * (1.0D - yn));
        // Clamping keeps the centre on screen even when the source is ahead but outside the view.
        return new float[] { Mth.m_14036_(px, 0.0F, sw), Mth.m_14036_(py, 0.0F, sh) };
    }

    /**
     * 视线与光源方向的余弦（负值按 0 计）映射到 [BEHIND, 1]：正对光源满幅，侧 / 背对时为 BEHIND。
     */
    private static float facing(Camera cam) {
        Vec3 toSrc = source.m_82546_(cam.m_90583_());
        double len = toSrc.m_82553_();
        if (len < 1.0e-4D) {
            // 光源与相机重合：满
            return 1.0F;
        }
        Vector3f f = cam.m_253058_(); // 前向
        Vec3 dir = toSrc.m_82490_(1.0D / len);
        double fx = f.x();
        double fy = f.y();
        double fz = f.z();
        double dot = dir.f_82479_ * fx + dir.f_82480_ * fy + dir.f_82481_ * fz;
        // Negative dot products count as 0, which gives the BEHIND floor. For example, a cosine of
        // 0.5 gives 0.35 + 0.65 × 0.5 = 0.675.
        double cos = Math.max(0.0D, dot);
        return BEHIND + (1.0F - BEHIND) * (float) cos;
    }
}
