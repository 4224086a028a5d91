/*
 * Model of the Uranus ice spike: createBodyLayer defines one child named spike, the constructor
 * looks that child up in the baked root, and m_7695_ draws only that child. The root's own pose
 * therefore never applies.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The ice spike of the Uranus domain. UranusSpikeRenderer flips it by (1, -height, -1) and moves
 * it down 1.5 blocks, so the mesh stands on the ground line at y 24 like a mob model and grows out
 * of the ground as the height rises. Placeholder art: one plain cube about the size of the spike's
 * 0.5 x 1.6 hitbox.
 */
public class UranusSpikeModel extends Model {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "uranus_spike"), "main");

    private final ModelPart spike;

    public UranusSpikeModel(ModelPart root) {
        super(RenderType::m_110473_);
        // This name must match the child's name in createBodyLayer.
        this.spike = root.m_171324_("spike");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The cube runs from y −2 to 24 pixels and is 8 pixels across, which is 0.5 by 1.625
        // blocks at 16 pixels per block. Its bottom face at y 24 is the ground line.
        mesh.m_171576_().m_171599_("spike", CubeListBuilder.m_171558_()
                .m_171481_(-4.0F, -2.0F, -4.0F, 8.0F, 26.0F, 8.0F), PartPose.f_171404_);
        // 64 by 64 texels, since the cube's unwrap needs 2 × (8 + 8) = 32 by 8 + 26 = 34, too tall
        // for 32.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        this.spike.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
