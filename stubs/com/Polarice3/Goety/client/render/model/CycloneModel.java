// Stand-in for the spell framework's CycloneModel: a whirlwind of stacked rings, widening upwards,
// that spins with the entity's age.
package com.Polarice3.Goety.client.render.model;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;

public class CycloneModel<T extends Entity> extends HierarchicalModel<T> {
    private static final int RINGS = 4;

    private final ModelPart root;
    private final ModelPart[] rings = new ModelPart[RINGS];

    public CycloneModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root;
        for (int i = 0; i < RINGS; i++) rings[i] = root.m_171324_("ring" + i);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        for (int i = 0; i < RINGS; i++) {
            float half = 3.0F + i * 2.0F;
            root.m_171599_("ring" + i, CubeListBuilder.m_171558_().m_171514_(0, i * 16)
                    .m_171488_(-half, -4.0F, -half, half * 2, 4.0F, half * 2, new CubeDeformation(0.0F)),
                    PartPose.m_171419_(0.0F, 24.0F - i * 4.0F, 0.0F));
        }
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** root. */
    @Override
    public ModelPart m_142109_() {
        return root;
    }

    /** setupAnim: each ring turns, the higher ones faster. */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        for (int i = 0; i < RINGS; i++) rings[i].f_104204_ = ageInTicks * (0.3F + i * 0.1F);
    }
}
