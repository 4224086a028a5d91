package com.example.goetyastrology.client;

import com.example.goetyastrology.client.vfx.Vfx;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.slf4j.Logger;

/**
 * Item renderer for the Oculus Mundi: draws a lens quad shaded with the {@code oculus_sky}
 * shader (or a flat dark quad if the shader is missing), then the icon model over it.
 */
@OnlyIn(Dist.CLIENT)
public class OculusMundiRenderer extends BlockEntityWithoutLevelRenderer {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** The inventory icon model drawn over the lens. */
    public static final ModelResourceLocation ICON_MODEL = new ModelResourceLocation("goety_astrology", "oculus_mundi_icon", "inventory");

    // Lens window, in item-model coordinates.
    private static final float LENS_X0 = 0.3125F;   // 5/16
    private static final float LENS_X1 = 0.75F;     // 12/16
    private static final float LENS_Y0 = 0.375F;    // 6/16
    private static final float LENS_Y1 = 0.8125F;   // 13/16
    /** Width of the lens window in texture pixels. */
    private static final float LENS_PIXELS = 7.0F;
    /** Depth of the lens quad in item space. */
    private static final float LENS_Z = 0.5F;
    /** How far behind the lens plane the sky centre sits. */
    private static final float SKY_DEPTH = 0.611F;
    /** Sky pan speed, in lens pixels per second. */
    private static final float SKY_PAN_PX_PER_SECOND = 0.8F;
    /** Starting sky rotation, in degrees. */
    private static final float SKY_BASE_DEGREES = 120.0F;

    /**
     * Static, so the missing-shader warning is logged once per run rather than once per frame. The
     * flat fallback keeps drawing silently after that.
     */
    private static boolean missingShaderLogged = false;

    public OculusMundiRenderer() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack itemStack, ItemDisplayContext displayContext, PoseStack poseStack,
                             MultiBufferSource buffer, int packedLight, int packedOverlay) {
        Minecraft minecraft = Minecraft.m_91087_();
        ItemRenderer itemRenderer = minecraft.m_91291_();
        RenderType iconType = ItemBlockRenderTypes.m_109279_(itemStack, true);

        // Flush pending batches so the lens is drawn after everything queued before it.
        if (buffer instanceof MultiBufferSource.BufferSource bufferSource) {
            bufferSource.m_109911_();
        }

        // Lens first, then the icon on top of it.
        drawLens(poseStack);
        BakedModel model = minecraft.m_91304_().m_119422_(ICON_MODEL);
        // The lens has already been drawn directly, but the icon is only queued into the buffer,
        // so it lands on top of the lens when that batch is flushed.
        itemRenderer.m_115189_(model, itemStack, packedLight, packedOverlay, poseStack,
                ItemRenderer.m_115222_(buffer, iconType, true, itemStack.m_41790_()));
    }

    /** Draws the lens quad with the sky shader, in the item's local space. */
    private static void drawLens(PoseStack poseStack) {
        ShaderInstance sky = ModShaders.oculusSky();
        if (sky == null) {
            if (!missingShaderLogged) {
                missingShaderLogged = true;
                LOGGER.warn("The oculus_sky shader is missing; the lens draws flat near-black");
            }
            drawFlatLens(poseStack);
            return;
        }

        // Lens centre in item space.
        float centreX = 8.5F / 16.0F;
        // Both values are midpoints of the lens window: (5 + 12) / 2 = 8.5 and (6 + 13) / 2 = 9.5
        // sixteenths.
        float centreY = 9.5F / 16.0F;
        // The same seconds value feeds both uTime and the pan angle, so the two stay in step.
        double seconds = Vfx.secondsWall();

        // Angle one lens pixel spans, used to turn the pan speed into degrees.
        float degreesPerPixel = (float) Math.toDegrees(2.0 * Math.atan(0.7160392999649048 / 2.0)) / LENS_PIXELS;
        // The full angle is about 39.4°, and spread over 7 pixels that gives about 5.63° per
        // pixel. At 0.8 px/s the sky turns about 4.5° per second, starting from 120°.
        float degrees = SKY_BASE_DEGREES + (float) seconds * SKY_PAN_PX_PER_SECOND * degreesPerPixel;

        // Shader colour is reset to white so a colour left by earlier draws is not carried into
        // this pass.
        RenderSystem.setShader(() -> sky);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        sky.m_173356_("uTime").m_5985_((float) seconds);
        // The sky centre sits 0.611 behind the lens plane, so z = 0.5 + 0.611 = 1.111.
        sky.m_173356_("uCenter").m_5889_(centreX, centreY, LENS_Z + SKY_DEPTH);
        // Rotate the sky about Y by the current pan angle.
        sky.m_173356_("uInvRot").m_5679_(new Matrix4f().rotationY((float) Math.toRadians(degrees)));

        // The order is render state, then pose, then draw, then pose and state undone in reverse.
        // restorePose must follow every applyPose, or the model-view stack grows each frame.
        beginLensPass();
        applyPose(poseStack);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // Vertices carry position only. The flat fallback is the path that adds per-vertex colour.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85814_);
        buffer.m_5483_(LENS_X0, LENS_Y0, LENS_Z).m_5752_();
        buffer.m_5483_(LENS_X1, LENS_Y0, LENS_Z).m_5752_();
        buffer.m_5483_(LENS_X1, LENS_Y1, LENS_Z).m_5752_();
        buffer.m_5483_(LENS_X0, LENS_Y1, LENS_Z).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        restorePose();
        endLensPass();
    }

    /** Fallback when the sky shader is missing: a flat dark quad. */
    private static void drawFlatLens(PoseStack poseStack) {
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        beginLensPass();
        applyPose(poseStack);
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        float r = 0.141F, g = 0.106F, b = 0.180F; // near-black purple
        buffer.m_5483_(LENS_X0, LENS_Y0, LENS_Z).m_85950_(r, g, b, 1.0F).m_5752_();
        buffer.m_5483_(LENS_X1, LENS_Y0, LENS_Z).m_85950_(r, g, b, 1.0F).m_5752_();
        buffer.m_5483_(LENS_X1, LENS_Y1, LENS_Z).m_85950_(r, g, b, 1.0F).m_5752_();
        buffer.m_5483_(LENS_X0, LENS_Y1, LENS_Z).m_85950_(r, g, b, 1.0F).m_5752_();
        BufferUploader.m_231202_(buffer.m_231175_());
        restorePose();
        endLensPass();
    }

    /** The lens quad is authored in item-model units, so it must travel with the item. */
    private static void applyPose(PoseStack poseStack) {
        // The lens is drawn straight out rather than through the pose stack's consumers, so the
        // item pose is multiplied into the global model-view matrix instead.
        PoseStack modelView = RenderSystem.getModelViewStack();
        modelView.m_85836_();
        modelView.m_85850_().m_252922_().mul(poseStack.m_85850_().m_252922_());
        RenderSystem.applyModelViewMatrix();
    }

    /**
     * Pops what applyPose pushed; the two must always be called in pairs.
     */
    private static void restorePose() {
        RenderSystem.getModelViewStack().m_85849_();
        RenderSystem.applyModelViewMatrix();
    }

    private static void beginLensPass() {
        RenderSystem.enableDepthTest();
        // Depth is tested but not written, so the lens hides nothing drawn after it, including the
        // icon.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Draw both faces of the lens quad.
        RenderSystem.disableCull();
    }

    /**
     * Puts back the culling and depth writes that beginLensPass changed, and resets the shader
     * colour.
     */
    private static void endLensPass() {
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
