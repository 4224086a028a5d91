/*
 * A single cube mesh under MODEL_LAYER. createBodyLayer builds a cube spanning x and z -8..8 and y
 * 0..16, the constructor fetches it as rock from the baked root, and m_7695_ draws it with
 * whatever pose and colour the caller gives. m_6973_ is empty, so all motion comes from the
 * caller's pose stack.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * The rock shared by the asteroid belt, the Pontiff's meteor and the starfall meteor, each with
 * its own texture. Callers scale it by (s, -s, -s) and then move it by -0.5, so the mesh is one
 * block tall from y 0 to 16 and centred on x and z: the middle of the rock lands on the origin.
 * Placeholder art: one plain cube.
 */
public class AsteroidModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "asteroid"), "main");

    private final ModelPart rock;

    public AsteroidModel(ModelPart root) {
        // The render type comes from RenderType::m_110452_, the same call AsteroidRenderer uses to
        // pick its buffer.
        super(RenderType::m_110452_);
        // The name must match the part name given in createBodyLayer.
        this.rock = root.m_171324_("rock");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("rock", CubeListBuilder.m_171558_()
                .m_171481_(-8.0F, 0.0F, -8.0F, 16.0F, 16.0F, 16.0F), PartPose.f_171404_);
        // 64 by 32 is the texture size the cube's UVs are computed against.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Nothing moves inside the rock; every caller turns it through the pose stack instead.
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        this.rock.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
