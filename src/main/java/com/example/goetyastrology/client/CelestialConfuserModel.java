/*
 * A hierarchical model made of one cube. createBodyLayer adds a body cube under the root
 * registered at MODEL_LAYER, and the constructor keeps the baked root that m_142109_ hands to the
 * base class for drawing. The per-frame pose callback is empty, so the cube always stays as baked,
 * whatever the entity does.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.model.HierarchicalModel;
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
 * The celestial confuser's body, drawn by CelestialConfuserRenderer and again by its glow layer.
 * Generic because the renderer names it on its entity type. Placeholder art: one plain cube
 * about the size of the 0.9 x 2.0 hitbox, standing on the ground line at y 24, with no pose.
 */
public class CelestialConfuserModel<T extends Entity> extends HierarchicalModel<T> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "celestial_confuser"), "main");

    private final ModelPart root;

    public CelestialConfuserModel(ModelPart root) {
        super(RenderType::m_110473_);
        this.root = root;
    }

    @Override
    public ModelPart m_142109_() {
        // HierarchicalModel draws everything reachable from this part, so returning the baked root
        // includes the body child.
        return this.root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_()
                .m_171481_(-7.0F, -8.0F, -7.0F, 14.0F, 32.0F, 14.0F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
    }
}
