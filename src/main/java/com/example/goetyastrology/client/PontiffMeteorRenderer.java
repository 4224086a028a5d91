/*
 * Draws a meteor entity in two parts. The entity render call draws a tumbling, warm-tinted rock
 * model and three smaller orbiting shards through the normal buffer source with full-bright light.
 * Separately, onRenderLevelStage runs at the AFTER_WEATHER stage and finds every
 * PontiffMeteorEntity in the client level. For each one it draws an additive fire of two wobbling
 * spheres, eight flame strips and a downward column, either at once or queued on LateSkyPass. Both
 * parts animate from the entity's tick count plus partialTick, and the fire's strength follows the
 * meteor's speedFraction.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.PontiffMeteorEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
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
 * Renders the Pontiff's meteor: a tinted asteroid rock with orbiting shards, plus an
 * additive fire pass (shell, flame tongues and a guide column) drawn after weather.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class PontiffMeteorRenderer extends EntityRenderer<PontiffMeteorEntity> {
    /**
     * Bound for both the core and the shards in drawStone, and returned by m_5478_.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/asteroid.png");

    /** Scale of the core rock; the shards use SHARD_SCALE. */
    private static final float CORE_SCALE = 3.0F;
    /**
     * Shard bearings are 2π / SHARDS apart, so three shards sit a third of a turn from each other.
     */
    private static final int SHARDS = 3;
    private static final float SHARD_ORBIT = 2.1F;
    /**
     * Read with shard % length, so a SHARDS value above three reuses these sizes in turn.
     */
    private static final float[] SHARD_SCALE = new float[]{1.15F, 0.86F, 0.62F};

    /** Fire envelope radius */
    private static final float SHELL = 2.35F;
    /**
     * Amplitude of the radius bulge in seat, as a fraction of the sphere radius.
     */
    private static final float SHELL_WOBBLE = 0.22F;

    /** Flame strips around the body, and how far they reach */
    private static final int TONGUES = 8;
    /**
     * Per-tongue lengths run from 0.45 to 1.0 of this, i.e. 5.85 to 13 units.
     */
    private static final float TONGUE_LENGTH = 13.0F;
    /**
     * Root half-width before the per-tongue factor and the taper toward the tip.
     */
    private static final float TONGUE_HALF = 0.85F;

    /**
     * Built once from the context's AsteroidModel layer and shared by the core and shard draws.
     */
    private final AsteroidModel<PontiffMeteorEntity> model;

    public PontiffMeteorRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new AsteroidModel<>(context.m_174023_(AsteroidModel.MODEL_LAYER));
        this.f_114477_ = 2.0F;
    }

    @Override
    public void m_7392_(PontiffMeteorEntity entity, float yaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffer, int packedLight) {
        // Fractional age keeps the tumbling smooth between ticks.
        float age = entity.f_19797_ + partialTick;
        drawStone(age, pose, buffer);
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    /**
     * The fire, drawn for every meteor after weather, or handed to LateSkyPass when it
     * is deferring.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Other stages return at once, so the fire is drawn only after weather.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        Vec3 eye = event.getCamera().m_90583_();
        float partialTick = event.getPartialTick();
        // Read once per frame, so every meteor in the loop takes the same path.
        boolean defer = LateSkyPass.deferring();
        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof PontiffMeteorEntity meteor)) {
                continue;
            }
            float age = meteor.f_19797_ + partialTick;
            // speedFraction 0 gives heat 0.35, 0.5 gives 0.675 and 1 gives 1.0; heat scales the
            // alpha and colour of the shells and tongues.
            float heat = 0.35F + 0.65F * meteor.speedFraction(); // scales with speed
            // Camera-relative translation: each axis passes partialTick and two of the meteor's
            // coordinates to Mth.m_14139_ and subtracts the eye position.
            Matrix4f matrix = new Matrix4f().translation(
                    (float) (Mth.m_14139_(partialTick, meteor.f_19854_, meteor.m_20185_()) - eye.f_82479_),
                    (float) (Mth.m_14139_(partialTick, meteor.f_19855_, meteor.m_20186_()) - eye.f_82480_),
                    (float) (Mth.m_14139_(partialTick, meteor.f_19856_, meteor.m_20189_()) - eye.f_82481_));
            if (defer) {
                // The lambda captures this iteration's matrix, age and heat, so a deferred draw
                // uses the values from when it was queued.
                LateSkyPass.submit(() -> drawFire(matrix, age, heat), true);
            } else {
                drawFire(matrix, age, heat);
            }
        }
    }

    private static void drawFire(Matrix4f mat, float age, float heat) {
        // Sets the state all three parts need: additive blending, depth test on so nearer geometry
        // hides the fire, depth writes off so the translucent layers do not hide each other, and
        // culling off so strips and sphere faces show from both sides.
        RenderSystem.enableBlend();
        // additive: the fire adds to what is behind it
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShader(GameRenderer::m_172811_);

        // Each part begins, fills and uploads its own buffer, in this order.
        shell(mat, SHELL, age, heat);
        tongues(mat, age, heat);
        guide(mat, age);

        // Restores culling, depth writes, colour and default blending; depth test stays enabled.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private void drawStone(float age, PoseStack pose, MultiBufferSource buffer) {
        // The core and all shards go into this one consumer for the entity texture.
        VertexConsumer vertices = buffer.m_6299_(RenderType.m_110452_(TEXTURE));

        pose.m_85836_();
        // Angles grow linearly with age, at 8 and 5 per tick on two axes, so the rock tumbles at a
        // steady rate.
        pose.m_252781_(Axis.f_252436_.m_252977_(age * 8.0F));
        pose.m_252781_(Axis.f_252529_.m_252977_(age * 5.0F));
        // flip Y and Z for the model
        pose.m_85841_(CORE_SCALE, -CORE_SCALE, -CORE_SCALE);
        // Applied after the scale, so the offset is multiplied by the flipped scale.
        pose.m_85837_(0.0D, -0.5D, 0.0D);
        // 0xF000F0 is the full-bright packed light, so the rock ignores packedLight.
        model.m_7695_(pose, vertices, 0xF000F0, OverlayTexture.f_118083_,
                1.0F, 0.66F, 0.42F, 1.0F); // warm tint
        pose.m_85849_();

        // shards orbit the core on a slowly counter-rotating frame
        pose.m_85836_();
        // The shard frame turns at -3 per tick, against the core's first rotation.
        pose.m_252781_(Axis.f_252436_.m_252977_(-age * 3.0F));
        for (int shard = 0; shard < SHARDS; shard++) {
            // Bearings are 0, 2π/3 and 4π/3, while height uses another frequency: shard 0 sits at
            // y ≈ 1.2·sin(0.6) ≈ 0.68 and shard 1 at about -1.02.
            double bearing = Math.PI * 2 * shard / SHARDS;
            float scale = SHARD_SCALE[shard % SHARD_SCALE.length];
            pose.m_85836_();
            pose.m_85837_(SHARD_ORBIT * Math.cos(bearing),
                    1.2D * Math.sin(bearing * 1.7D + 0.6D),
                    SHARD_ORBIT * Math.sin(bearing));
            // Each shard spins at its own rates: 14, 19 and 24 with phase steps of 70 on the first
            // axis, and 9, 7 and 5 on the second.
            pose.m_252781_(Axis.f_252436_.m_252977_(age * (14.0F + shard * 5.0F) + shard * 70.0F));
            pose.m_252781_(Axis.f_252403_.m_252977_(age * (9.0F - shard * 2.0F)));
            pose.m_85841_(scale, -scale, -scale);
            pose.m_85837_(0.0D, -0.5D, 0.0D);
            model.m_7695_(pose, vertices, 0xF000F0, OverlayTexture.f_118083_,
                    1.0F, 0.58F, 0.36F, 1.0F);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /**
     * The shell: two wobbling additive spheres, an outer body and a paler inner core.
     */
    private static void shell(Matrix4f mat, float radius, float age, float heat) {
        // outer: deep red-orange, the visible body of the fire
        drawWobbledSphere(mat, radius, 1.00F, 0.30F + 0.34F * heat, 0.06F + 0.22F * heat,
                0.40F * heat, age, 9, 14);
        // inner: pale core, small enough to read as a white-hot nucleus
        drawWobbledSphere(mat, radius * 0.72F, 1.00F, 0.62F + 0.28F * heat, 0.42F + 0.36F * heat,
                0.55F * heat, age * 1.3F, 7, 11);
    }

    /** UV-sphere whose radius varies with position and seed, so it boils over time */
    private static void drawWobbledSphere(Matrix4f mat, float radius, float r, float g, float b,
                                          float alpha, float seed, int stacks, int slices) {
        // Near-invisible layers are skipped; at the minimum heat of 0.35 the outer alpha is 0.14,
        // above this cutoff.
        if (alpha <= 0.01F) {
            return;
        }
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        // Latitude runs from -π/2 to π/2 in stacks steps and longitude around the full circle in
        // slices steps; each cell is two triangles, so the 9 by 14 outer sphere emits 756
        // vertices.
        for (int s = 0; s < stacks; s++) {
            float lat0 = (float) (Math.PI * s / stacks - Math.PI / 2);
            float lat1 = (float) (Math.PI * (s + 1) / stacks - Math.PI / 2);
            for (int l = 0; l < slices; l++) {
                float lon0 = (float) (Math.PI * 2 * l / slices);
                float lon1 = (float) (Math.PI * 2 * (l + 1) / slices);
                // Triangles (lat0,lon0)-(lat1,lon0)-(lat1,lon1) and
                // (lat0,lon0)-(lat1,lon1)-(lat0,lon1) fill the cell; winding does not matter
                // because drawFire disables culling.
                seat(builder, mat, lat0, lon0, radius, seed, r, g, b, alpha);
                seat(builder, mat, lat1, lon0, radius, seed, r, g, b, alpha);
                seat(builder, mat, lat1, lon1, radius, seed, r, g, b, alpha);
                seat(builder, mat, lat0, lon0, radius, seed, r, g, b, alpha);
                seat(builder, mat, lat1, lon1, radius, seed, r, g, b, alpha);
                seat(builder, mat, lat0, lon1, radius, seed, r, g, b, alpha);
            }
        }
        BufferUploader.m_231202_(builder.m_231175_());
    }

    private static void seat(BufferBuilder builder, Matrix4f mat, float lat, float lon,
                             float radius, float seed, float r, float g, float b, float alpha) {
        // the bulge depends only on lat, lon and seed, so shared vertices stay together
        float lump = 1.0F + SHELL_WOBBLE * Mth.m_14031_(lat * 3.0F + seed)
                * Mth.m_14031_(lon * 2.0F + seed * 1.7F);
        // The bulge scales the radius before the point is placed, pushing the surface in or out
        // along that direction.
        float r2 = radius * lump;
        float y = r2 * Mth.m_14031_(lat);
        float xz = r2 * Mth.m_14089_(lat);
        vertex(builder, mat, xz * Mth.m_14089_(lon), y, xz * Mth.m_14031_(lon), r, g, b, alpha);
    }

    /**
     * Strips of flame rising from around the shell, each swaying at its own rate.
     */
    private static void tongues(Matrix4f mat, float age, float heat) {
        // All tongues share one QUADS buffer and a single upload.
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int tongue = 0; tongue < TONGUES; tongue++) {
            // Adding tongue * 0.31 to the even spacing staggers the bearings so the strips are not
            // evenly spaced.
            double rim = Math.PI * 2 * tongue / TONGUES + tongue * 0.31D;
            // varied lengths and widths per tongue, tapering to a point
            float length = TONGUE_LENGTH * (0.45F + 0.55F * ((tongue * 7) % TONGUES) / (float) (TONGUES - 1));
            // (tongue * 5) % 3 cycles 0, 2, 1, giving half-widths of 0.4675, 0.85 and about 0.659.
            float half = TONGUE_HALF * (0.55F + 0.45F * ((tongue * 5) % 3) / 2F);
            // Sway rate rises from 0.09 for tongue 0 to 0.209 for tongue 7.
            double drift = 0.09D + tongue * 0.017D;
            double phase = tongue * 1.9D;
            // each tongue sways at its own rate and phase
            double lay = Math.sin(age * drift + phase) * (0.35D + tongue * 0.05D);
            // The base sits at 0.55 of the shell radius, about 1.29, shifted in or out along its
            // own bearing by lay.
            float cx = (float) (SHELL * 0.55F * Math.cos(rim) + lay * Math.cos(rim));
            float cz = (float) (SHELL * 0.55F * Math.sin(rim) + lay * Math.sin(rim));

            int segments = 5;
            // Each segment ends at the t where the next begins, so the five quads form one
            // unbroken strip.
            for (int s = 0; s < segments; s++) {
                float t0 = s / (float) segments;
                float t1 = (s + 1) / (float) segments;
                // The taper factor reaches 0 at t = 1, closing the tip to a point.
                float half0 = half * (float) Math.pow(1.0F - t0, 0.85D);
                float half1 = half * (float) Math.pow(1.0F - t1, 0.85D);
                float y0 = length * t0;
                float y1 = length * t1;
                // the far end whips; the base stays anchored
                float wave0 = (float) (Math.sin(age * drift * 1.7D + phase + t0 * 3.0D) * t0 * 1.4D);
                float wave1 = (float) (Math.sin(age * drift * 1.7D + phase + t1 * 3.0D) * t1 * 1.4D);
                float lean0 = (float) (Math.cos(age * drift * 1.3D + phase + t0 * 2.6D) * t0 * 1.4D);
                float lean1 = (float) (Math.cos(age * drift * 1.3D + phase + t1 * 2.6D) * t1 * 1.4D);
                // fades and reddens toward the tip
                float a0 = 0.72F * heat * (1.0F - t0 * 0.75F);
                float a1 = 0.72F * heat * (1.0F - t1 * 0.75F);
                // At heat 1, alpha falls from 0.72 at the root to 0.18 at the tip, green from 0.82
                // to 0.46 and blue from 0.34 to 0, while flameQuad keeps red at 1.
                float green0 = 0.72F * (1.0F - t0 * 0.50F) + 0.10F;
                float blue0 = 0.34F * (1.0F - t0);
                float green1 = 0.72F * (1.0F - t1 * 0.50F) + 0.10F;
                float blue1 = 0.34F * (1.0F - t1);
                float xa = cx + wave0;
                float za = cz + lean0;
                float xb = cx + wave1;
                float zb = cz + lean1;
                // Corners go root-left, root-right, tip-right, tip-left, one turn around the quad.
                flameQuad(builder, mat,
                        xa - half0, y0, za,
                        xa + half0, y0, za,
                        xb + half1, y1, zb,
                        xb - half1, y1, zb,
                        green0, blue0, a0, green1, blue1, a1);
            }
        }
        BufferUploader.m_231202_(builder.m_231175_());
    }

    /** A four-corner flame quad, coloured separately at the root and the tip */
    private static void flameQuad(BufferBuilder builder, Matrix4f mat,
                                  float rootLeftX, float rootY, float rootZ,
                                  float rootRightX, float rootY2, float rootZ2,
                                  float tipRightX, float tipY, float tipZ,
                                  float tipLeftX, float tipY2, float tipZ2,
                                  float rootG, float rootB, float rootA,
                                  float tipG, float tipB, float tipA) {
        vertex(builder, mat, rootLeftX, rootY, rootZ, 1.0F, rootG, rootB, rootA);
        vertex(builder, mat, rootRightX, rootY2, rootZ2, 1.0F, rootG, rootB, rootA);
        vertex(builder, mat, tipRightX, tipY, tipZ, 1.0F, tipG, tipB, tipA);
        vertex(builder, mat, tipLeftX, tipY2, tipZ2, 1.0F, tipG, tipB, tipA);
    }

    /** A thin wobbling column reaching 40 blocks below the meteor, fading downwards */
    private static void guide(Matrix4f mat, float age) {
        // Ten vertical quads around a 0.22-radius ring form the column, from alpha 0.30 at the top
        // to 0.03 at the bottom.
        int slices = 10;
        float radius = 0.22F;
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        for (int l = 0; l < slices; l++) {
            float lon0 = (float) (Math.PI * 2 * l / slices);
            float lon1 = (float) (Math.PI * 2 * (l + 1) / slices);
            // The sway comes from age and the slice index, and shifts x and z of that slice by the
            // same amount.
            float wob = Mth.m_14031_(age * 0.5F + l) * 0.06F;
            float x0 = radius * Mth.m_14089_(lon0) + wob;
            float z0 = radius * Mth.m_14031_(lon0) + wob;
            float x1 = radius * Mth.m_14089_(lon1) + wob;
            float z1 = radius * Mth.m_14031_(lon1) + wob;
            vertex(builder, mat, x0, 0.0F, z0, 1.0F, 0.62F, 0.26F, 0.30F);
            vertex(builder, mat, x0, -40.0F, z0, 1.0F, 0.40F, 0.10F, 0.03F);
            vertex(builder, mat, x1, -40.0F, z1, 1.0F, 0.40F, 0.10F, 0.03F);
            vertex(builder, mat, x1, 0.0F, z1, 1.0F, 0.62F, 0.26F, 0.30F);
        }
        BufferUploader.m_231202_(builder.m_231175_());
    }

    private static void vertex(BufferBuilder builder, Matrix4f mat, float x, float y, float z,
                               float r, float g, float b, float a) {
        // Positions go through mat, so callers give coordinates relative to the meteor.
        builder.m_252986_(mat, x, y, z).m_85950_(r, g, b, a).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(PontiffMeteorEntity entity) {
        return TEXTURE;
    }
}
