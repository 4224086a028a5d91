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
 * A small orb and a slightly larger shell around it, both centred on the origin. It is the flat
 * fallback drawing of the black hole when its shader is missing: BlackHoleRenderer scales it by
 * 3.2 per block of radius, so the 10-pixel orb (radius 5/16 of a block) comes out at the hole's
 * radius. m_7695_ draws the orb; renderShell draws the shell, usually translucent.
 */
public class BoltModel extends Model {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "bolt"), "main");

    private final ModelPart core;
    private final ModelPart shell;

    public BoltModel(ModelPart root) {
        super(RenderType::m_110473_);
        this.core = root.m_171324_("core");
        this.shell = root.m_171324_("shell");
    }

    /**
     * Three crossed boxes round the orb off. The shell repeats them grown by 0.75 on every side,
     * on the same texture offsets, so both show the same part of the 64x64 sheet.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        root.m_171599_("core", orb(new CubeDeformation(0.0F)), PartPose.f_171404_);
        root.m_171599_("shell", orb(new CubeDeformation(0.75F)), PartPose.f_171404_);

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    private static CubeListBuilder orb(CubeDeformation grow) {
        return CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-5.0F, -3.0F, -3.0F, 10.0F, 6.0F, 6.0F, grow)
                .m_171514_(0, 12).m_171488_(-3.0F, -5.0F, -3.0F, 6.0F, 10.0F, 6.0F, grow)
                .m_171514_(0, 28).m_171488_(-3.0F, -3.0F, -5.0F, 6.0F, 6.0F, 10.0F, grow)
                .m_171514_(32, 0).m_171488_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F, grow);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        this.core.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }

    /** The shell alone, so the caller can give it its own buffer and alpha. */
    public void renderShell(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                            float red, float green, float blue, float alpha) {
        this.shell.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
