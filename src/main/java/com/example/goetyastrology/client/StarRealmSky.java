/*
 * Draws the star realm's sky and floor from Forge's level render stage event, and acts only while
 * the client's level is StarRealm.KEY. At AFTER_BLOCK_ENTITIES it draws the realm floor and stops.
 * At AFTER_SKY it fills a six-face box at the far-plane distance with the celestial sky shader,
 * which is fed the inverse of the camera pose. It then draws the realm's stars with the same
 * matrix and restores render state.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarRealm;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class StarRealmSky {
    /**
     * One quad per face of the sky box; facePlain is called with each index from 0 to 5.
     */
    private static final int FACE_COUNT = 6;

    private StarRealmSky() {}

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        // A null level or any other dimension leaves every stage untouched.
        if (level == null || level.m_46472_() != StarRealm.KEY) {
            return;
        }
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
            CelestialSky.drawRealmFloor(3.0F);
            return;
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }

        ShaderInstance sky = ModShaders.celestialSky();
        // Returning here leaves nothing to undo, because no render state has been changed yet.
        if (sky == null) {
            return;
        }

        RenderSystem.disableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();

        PoseStack modelView = RenderSystem.getModelViewStack();
        modelView.m_85836_();
        modelView.m_166856_();
        RenderSystem.applyModelViewMatrix();

        // mat is a copy of the pose matrix. The inverse sent as uInvRot is taken from a second
        // copy because JOML's invert changes the matrix it is called on, and mat must stay as it
        // is for facePlain and the star pass.
        Matrix4f mat = new Matrix4f(event.getPoseStack().m_85850_().m_252922_());
        sky.m_173356_("uInvRot").m_5679_(new Matrix4f(mat).invert());
        // Time, center, star scale, star and theme uniforms are set to fixed values of zero or
        // one, so the sky shader gets the same inputs every frame apart from uInvRot.
        sky.m_173356_("uTime").m_5985_(0.0F);
        sky.m_173356_("uCenter").m_5889_(0.0F, 0.0F, 0.0F);
        sky.m_173356_("uStarScale").m_5985_(1.0F);
        sky.m_173356_("uStars").m_5985_(0.0F);
        sky.m_173356_("uTheme").m_5985_(0.0F);

        // Draw the six faces of a sky box at the far plane distance.
        float far = mc.f_91063_.m_109152_();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85814_);
        for (int face = 0; face < FACE_COUNT; face++) {
            CelestialSky.facePlain(buffer, mat, face, 0.0F, 0.0F, 0.0F, far);
        }
        // The shader is set only after the quads are built and just before the upload draws them.
        RenderSystem.setShader(() -> sky);
        BufferUploader.m_231202_(buffer.m_231175_());

        ClientStarRealmStars.draw(mat, level.m_46467_(), event.getPartialTick());

        // The closing steps turn culling, depth testing and depth writes back on after they were
        // turned off above, and they leave blending off and texture unit 0 set to 0 for later
        // passes.
        modelView.m_85849_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        RenderSystem.setShaderTexture(0, 0);
    }
}
