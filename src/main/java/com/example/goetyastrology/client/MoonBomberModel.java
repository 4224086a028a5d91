/*
 * Builds the moon bomber's mesh as one cube on a zero pose and keeps the baked root that
 * HierarchicalModel draws. MoonBomberRenderer bakes the part from MODEL_LAYER and passes it to the
 * constructor. No per-frame pose is set, so the cube always draws as baked.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MoonBomber;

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
 * The moon bomber, drawn by MoonBomberRenderer. Placeholder art: one plain cube about the size of
 * its 0.6 x 1.95 hitbox, standing on the ground line at y 24, with no pose.
 */
public class MoonBomberModel extends HierarchicalModel<MoonBomber> {
    /**
     * Renderers bake their part from this location, so createBodyLayer must be registered under it
     * before any renderer is built.
     */
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "moon_bomber"), "main");

    private final ModelPart root;

    public MoonBomberModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root;
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The cube spans x and z from -5 to 5 and y from -7 to 24, which is 10 x 31 x 10 pixels,
        // or 0.625 x 1.94 blocks at 16 pixels a block.
        mesh.m_171576_().m_171599_("body", CubeListBuilder.m_171558_()
                .m_171481_(-5.0F, -7.0F, -5.0F, 10.0F, 31.0F, 10.0F), PartPose.f_171404_);
        // The 64 x 64 size sets the UV space that the texture is read in.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /**
     * The single cube has no child parts to move, so nothing is posed here.
     */
    @Override
    public void m_6973_(MoonBomber entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
    }
}
