package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The bolt of a celestial beam: a thin bright core inside a shorter, wider sheath, stretched
 * along Z and centred on the origin. The renderers turn model +Z against the direction of travel,
 * so the tapered end at -Z leads. It is drawn unflipped, one model pixel to 1/16 of a block.
 */
public class CelestialBeamModel extends Model {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "celestial_beam"), "main");

    private final ModelPart beam;

    public CelestialBeamModel(ModelPart root) {
        super(RenderType::m_234338_);
        this.beam = root.m_171324_("beam");
    }

    /**
     * One block long in all, on a 64x64 sheet: the core runs the whole length, the sheath the
     * middle 12 pixels and the tip only the front 4.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("beam", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-1.0F, -1.0F, -8.0F, 2.0F, 2.0F, 16.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 18).m_171488_(-2.0F, -2.0F, -6.0F, 4.0F, 4.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 34).m_171488_(-1.5F, -1.5F, -8.5F, 3.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        this.beam.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
