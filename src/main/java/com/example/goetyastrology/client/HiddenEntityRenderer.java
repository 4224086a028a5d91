/*
 * Generic renderer for any entity type, whose drawing override is empty and whose texture lookup
 * returns one fixed location.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Renders nothing, and casts no shadow. For entities that should not show on the client.
 */
public class HiddenEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    /**
     * A location must still be returned, so this white texture from the minecraft namespace is
     * given for every entity.
     */
    private static final ResourceLocation BLANK = new ResourceLocation("minecraft", "textures/misc/white.png");

    public HiddenEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0f;
    }

    /**
     * The body is empty and the parent is not called, so none of the parent's drawing runs.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return BLANK;
    }
}
