/*
 * Reads a JSON quad list once at class load into a flat float array and, for each player that has
 * the solar aegis effect, draws it twice through the parent's buffers. The effect amplifier,
 * clamped to three tiers, chooses scale, tint, body alpha and bloom strength, while age-driven
 * sines produce a brightness pulse and a two-wave sway. A failed load leaves an empty array, which
 * makes rendering a no-op.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ModEffects;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;

import org.joml.Matrix4f;
import org.slf4j.Logger;

/**
 * Draws the solar aegis shield in front of a player who has the effect. The shield is a baked quad
 * list, tinted and scaled by the effect tier, swaying gently around a pivot at half the player's
 * height and drawn once as a translucent body and once as an additive bloom.
 */
public class SolaricAegisLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Declared before QUADS so it is already set when load() logs a failure during static
     * initialisation.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/solaric_asgard.png");

    private static final String QUADLIST = "/assets/goety_astrology/quadlists/solaric_asgard.json";

    private static final float MODEL_UNIT = 1.0F / 16.0F;
    /**
     * Built once at class init; stays empty if the resource is missing or malformed.
     */
    private static final float[] QUADS = load();

    private static final float PIVOT_HEIGHT = 0.5F;

    private static final float LIFT = 0.48F;
    private static final float FORWARD = 0.5F;

    /**
     * SCALE, TIER_RGB, TIER_ALPHA and TIER_GLOW are indexed by the clamped tier, so each needs
     * three entries.
     */
    private static final float[] SCALE = {0.80F, 0.77F, 0.73F};

    private static final float[][] TIER_RGB = {
            { 1.00F, 0.90F, 0.58F },
            { 1.00F, 0.68F, 0.30F },
            { 1.00F, 0.36F, 0.22F }
    };
    private static final float[] TIER_ALPHA = { 0.92F, 0.90F, 0.88F };
    private static final float[] TIER_GLOW  = { 0.45F, 0.40F, 0.34F };

    private static final float SWING_SPEED = 0.075F;
    private static final float SWING_DEGREES = 7.0F;
    /**
     * The echo wave has 0.28 of the main amplitude, 1.96 degrees against 7, at 2.31 times the
     * frequency, so the combined sway stays within 8.96 degrees.
     */
    private static final float SWING_ECHO = 0.28F;
    private static final float SWING_ECHO_RATIO = 2.31F;
    private static final float SWING_ECHO_PHASE = 1.1F;

    public SolaricAegisLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(
            PoseStack pose,
            MultiBufferSource buffer,
            int light,
            AbstractClientPlayer player,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        MobEffectInstance instance = player.m_21124_(ModEffects.SOLAR_AEGIS.get());
        // An empty array marks a failed load; returning here avoids pushing a pose for nothing.
        if (instance == null || QUADS.length == 0) {
            return;
        }

        // Amplifier 0 gives tier 0, and any amplifier above 2, such as 5, is held at tier 2.
        int tier = Mth.m_14045_(instance.m_19564_(), 0, 2);

        // The glow pulses between 0.76 and 1.0; at tier 2 it swings wider, 0.24 to 1.0, and about
        // eight times faster.
        float glow = 0.88F + 0.12F * Mth.m_14031_(ageInTicks * 0.055F);
        if (tier == 2) {
            glow = 0.62F + 0.38F * Mth.m_14031_(ageInTicks * 0.45F);
        }

        float y = Mth.m_14031_(ageInTicks * SWING_SPEED) * SWING_DEGREES;
        y += Mth.m_14031_(ageInTicks * SWING_SPEED * SWING_ECHO_RATIO + SWING_ECHO_PHASE)
                * SWING_DEGREES * SWING_ECHO;

        // Translating to the pivot before rotating makes the shield swing about half the player's
        // height; the lift and forward offsets come after the rotation, so they swing with it.
        pose.m_85836_();
        pose.m_85837_(0.0D, player.m_20206_() * PIVOT_HEIGHT, 0.0D);
        pose.m_252781_(com.mojang.math.Axis.f_252529_.m_252977_(y));
        pose.m_85837_(0.0D, -LIFT, 0.0D);
        pose.m_85837_(0.0D, 0.0D, -FORWARD);

        float scale = SCALE[tier];
        // Scaling follows the translations, so the lift and forward offsets stay in unscaled
        // blocks.
        pose.m_85841_(scale, scale, scale);
        pose.m_252781_(com.mojang.math.Axis.f_252403_.m_252977_(180.0F));

        float[] rgb = TIER_RGB[tier];
        // Body alpha is the tier alpha times the pulse; tier 0 at full glow gives 0.92.
        drawBody(pose.m_85850_().m_252922_(), buffer, rgb, TIER_ALPHA[tier] * glow);
        drawBloom(pose.m_85850_().m_252922_(), buffer, rgb, TIER_GLOW[tier] * glow);
        pose.m_85849_();
    }

    private static void drawBody(Matrix4f matrix, MultiBufferSource buffer, float[] rgb, float alpha) {
        VertexConsumer out = buffer.m_6299_(RenderType.m_110470_(TEXTURE));
        emit(out, matrix, rgb, alpha);
    }

    private static void drawBloom(Matrix4f matrix, MultiBufferSource buffer, float[] rgb, float glow) {
        VertexConsumer out = buffer.m_6299_(RenderType.m_110488_(TEXTURE));
        // A fresh array keeps the shared TIER_RGB rows unchanged; the glow goes into the colour
        // and alpha stays 1.
        emit(out, matrix, new float[] { rgb[0] * glow, rgb[1] * glow, rgb[2] * glow }, 1.0F);
    }

    private static void emit(VertexConsumer out, Matrix4f matrix, float[] rgb, float alpha) {
        // Quads are read in strides of 20 floats, 5 per vertex.
        for (int q = 0; q < QUADS.length; q += 20) {
            for (int v = 0; v < 4; v++) {
                int o = q + v * 5;
                out.m_252986_(matrix, QUADS[o], QUADS[o + 1], QUADS[o + 2])
                        .m_85950_(rgb[0], rgb[1], rgb[2], alpha)
                        .m_7421_(QUADS[o + 3], QUADS[o + 4])
                        .m_86008_(OverlayTexture.f_118083_)
                        // full brightness
                        .m_85969_(15728880)
                        .m_5601_(0.0F, 1.0F, 0.0F)
                        .m_5752_();
            }
        }
    }

    /** Reads the quad list: 20 floats per quad, four vertices of x, y, z, u, v, positions relative to the pivot. */
    private static float[] load() {
        try (InputStream in = SolaricAegisLayer.class.getResourceAsStream(QUADLIST)) {
            if (in == null) {
                throw new IllegalStateException("not on the classpath: " + QUADLIST);
            }
            JsonObject root = JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();

            // The pivot is subtracted from each position before scaling by 1/16, so x 24 with
            // pivot x 8 becomes 1.0.
            JsonArray pivot = root.getAsJsonArray("pivot");
            float px = pivot.get(0).getAsFloat();
            float py = pivot.get(1).getAsFloat();
            float pz = pivot.get(2).getAsFloat();

            JsonArray quads = root.getAsJsonArray("quads");
            float[] out = new float[quads.size() * 20];
            for (int q = 0; q < quads.size(); q++) {
                JsonArray quad = quads.get(q).getAsJsonArray();
                for (int v = 0; v < 4; v++) {
                    int src = v * 5;
                    int dst = q * 20 + v * 5;
                    out[dst + 0] = (quad.get(src + 0).getAsFloat() - px) * MODEL_UNIT;
                    out[dst + 1] = (quad.get(src + 1).getAsFloat() - py) * MODEL_UNIT;
                    out[dst + 2] = (quad.get(src + 2).getAsFloat() - pz) * MODEL_UNIT;
                    // Texture coordinates are copied without the pivot offset or scaling.
                    out[dst + 3] = quad.get(src + 3).getAsFloat();
                    out[dst + 4] = quad.get(src + 4).getAsFloat();
                }
            }
            return out;
        } catch (Exception e) {
            LOGGER.error("Could not read the solaric_asgard quadlist at {} — the shield will not render",
                    QUADLIST, e);
            return new float[0];
        }
    }
}
