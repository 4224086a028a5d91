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
 * The ice spike of the Uranus domain: a tapering column about 1.6 blocks tall with two smaller
 * shards leaning out of its base. The pivot is at the ground, at y 24 like a mob model, so
 * UranusSpikeRenderer scales it by (1, -1, -1) and moves it down 1.5 blocks to stand it on the
 * entity's feet; scaling Y from there grows it out of the ground.
 */
public class UranusSpikeModel extends Model {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "uranus_spike"), "main");

    private final ModelPart spike;

    public UranusSpikeModel(ModelPart root) {
        super(RenderType::m_110473_);
        this.spike = root.m_171324_("spike");
    }

    /**
     * Each section is narrower than the one below it: 6, 4, 2 and 1 pixels wide, 26 pixels tall
     * in all. Texture offsets fit a 64x64 sheet.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition spike = root.m_171599_("spike", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-3.0F, -6.0F, -3.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F))
                        .m_171514_(24, 0).m_171488_(-2.0F, -14.0F, -2.0F, 4.0F, 8.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 12).m_171488_(-1.0F, -22.0F, -1.0F, 2.0F, 8.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(8, 12).m_171488_(-0.5F, -26.0F, -0.5F, 1.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // The shards lean out at 0.5 rad (about 29 degrees) on opposite sides.
        spike.m_171599_("shard_a", CubeListBuilder.m_171558_()
                        .m_171514_(16, 12).m_171488_(-1.0F, -9.0F, -1.0F, 2.0F, 9.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(3.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.5F));
        spike.m_171599_("shard_b", CubeListBuilder.m_171558_()
                        .m_171514_(16, 12).m_171488_(-1.0F, -7.0F, -1.0F, 2.0F, 7.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-2.0F, 0.0F, -3.0F, -0.5F, 0.0F, -0.3F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        this.spike.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
