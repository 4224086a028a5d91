/*
 * A one-part model for the celestial beam. createBodyLayer defines a single cube that is
 * registered under MODEL_LAYER. The constructor looks up that cube's part in the baked root, and
 * m_7695_ draws it with whatever light, overlay and tint the caller passes.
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
 * The bolt of a celestial beam, drawn by CelestialBeamRenderer and AstrossaBeamRenderer: both
 * centre it on the entity and turn its Z axis along the line of travel. Placeholder art: one
 * plain cube centred on the origin, one block long along Z.
 */
public class CelestialBeamModel extends Model {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "celestial_beam"), "main");

    private final ModelPart beam;

    public CelestialBeamModel(ModelPart root) {
        // The same render type factory that CelestialBeamRenderer uses for its own buffer.
        super(RenderType::m_234338_);
        // The name must match the child added in createBodyLayer, or the lookup on the baked root
        // fails.
        this.beam = root.m_171324_("beam");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The cube spans -2..2 on x and y and -8..8 on z, in sixteenths of a block. That makes it
        // a quarter block thick each way and sixteen units long.
        mesh.m_171576_().m_171599_("beam", CubeListBuilder.m_171558_()
                .m_171481_(-2.0F, -2.0F, -8.0F, 4.0F, 4.0F, 16.0F), PartPose.f_171404_);
        // The cube's UVs are laid out on a 64x32 texture sheet.
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        this.beam.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
