/*
 * Defines and holds the necromancer's mesh. createBodyLayer builds a single body cube under the
 * root on a 64 x 64 texture. The constructor keeps the baked root, which m_142109_ hands to
 * HierarchicalModel for drawing. m_6973_ sets no pose, so the cube never moves with the entity,
 * and any size change comes from the renderer's scale.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.ConfuserNecromancer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The confuser necromancer, drawn by ConfuserNecromancerRenderer and again by its eyes and glow
 * layers. The renderer scales it by 1.25 and more per necro level. Placeholder art: one plain
 * cube, 38 pixels tall so that at 1.25 it fills the 3-block hitbox, standing on the ground line
 * at y 24, with no pose.
 */
public class ConfuserNecromancerModel extends HierarchicalModel<ConfuserNecromancer> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "confuser_necromancer"), "main");

    private final ModelPart root;

    public ConfuserNecromancerModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root;
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_()
                .m_171481_(-5.0F, -14.0F, -5.0F, 10.0F, 38.0F, 10.0F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(ConfuserNecromancer entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
    }
}
