/*
 * Draws the rock by pushing a pose and lifting to the box centre, then applying two id-seeded
 * rotations that grow with age. It scales by the box width with Y and Z flipped, offsets by half a
 * unit, draws, and pops before the superclass adds its extras. The texture is fixed, and the
 * constructor sets the shadow radius to zero.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.AsteroidEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws an Asteroid Belt rock: the asteroid model at the size of the entity's box, tumbling about
 * its centre, each rock at its own rates so a belt does not turn in step.
 */
public class AsteroidRenderer extends EntityRenderer<AsteroidEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/asteroid.png");

    private final AsteroidModel<AsteroidEntity> model;

    public AsteroidRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new AsteroidModel<>(context.m_174023_(AsteroidModel.MODEL_LAYER));
        // The rocks fly round their owner in the air; no shadow.
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(AsteroidEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        // Adding partialTick makes the tumble turn smoothly between ticks instead of jumping once
        // per tick.
        float age = entity.f_19797_ + partialTick;
        // The id seeds both the rates and the start angles: for id 5 the rates are 6 and 4.5
        // degrees per tick.
        int id = entity.m_19879_();
        // The rock is one block tall, so the box width is its scale.
        float size = entity.m_20205_();
        pose.m_85836_();
        // The entity's position is the bottom of its box; turn about the box's centre.
        pose.m_252880_(0.0F, entity.m_20206_() * 0.5F, 0.0F);
        // The first rate is 5 + id mod 3 degrees per tick (5, 6 or 7), starting at 41 × id
        // degrees. For id 5 that is 6 per tick from 205.
        pose.m_252781_(Axis.f_252436_.m_252977_(age * (5.0F + id % 3) + id * 41.0F));
        // Here the product binds before the sum, so the rate is 3 + 0.5 × (id mod 4): 3 to 4.5 per
        // tick, starting at 23 × id. For id 5 that is 3.5 per tick from 115.
        pose.m_252781_(Axis.f_252529_.m_252977_(age * (3.0F + id % 4 * 0.5F) + id * 23.0F));
        // Flip Y and Z for the model, then centre it: -0.5 in the flipped frame is half the rock up.
        pose.m_85841_(size, -size, -size);
        pose.m_85837_(0.0D, -0.5D, 0.0D);
        VertexConsumer vertices = buffer.m_6299_(RenderType.m_110452_(TEXTURE));
        this.model.m_7695_(pose, vertices, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        // Popping before the super call hands the superclass the pose as it was given.
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(AsteroidEntity entity) {
        return TEXTURE;
    }
}
