/*
 * Builds the star robe's layer definition. It has a head shell and a 24-tall body box carrying a
 * flat 12x12 panel, a rotated 12x9x12 cube and a thin cape child. Each of the two arms is made of
 * a sleeve and a smaller 4x4x4 cube. Legs and hat get no cubes, but they are declared because the
 * HumanoidModel constructor looks them up by name. StarRobeRenderer finds the cape by the name
 * "cape", so the two must agree.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * Star robe model with a 128x128 texture and a separate "cape" part on the body.
 */
public class StarRobeModel<T extends LivingEntity> extends HumanoidModel<T> {

    public StarRobeModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        partdefinition.m_171599_("skeleton", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));
        partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.5F, 0.0F));
        partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12.5F, 0.0F));
        partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12.5F, 0.0F));
        partdefinition.m_171599_("accessory", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // Deformation 0.75 grows the 8x8x8 head box by 0.75 on every side, to 9.5 per edge.
        partdefinition.m_171599_("head",
                CubeListBuilder.m_171558_().m_171514_(25, 22)
                        .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.75F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // The body box is 8x24x4 inflated by 0.525, so its back face lies at z 2 + 0.525 = 2.525;
        // the second cube has zero depth and is a flat plane.
        PartDefinition body = partdefinition.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 22).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 24.0F, 4.0F, new CubeDeformation(0.525F))
                        .m_171514_(25, 39).m_171488_(-6.0F, -3.0F, -3.0F, 12.0F, 12.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // cube_r1 is rotated 0.6545 radians (37.5 degrees) about y and 1.5708 radians (90 degrees)
        // about z, with its pivot at (4.5, 19, -3.25), low on the body.
        body.m_171599_("cube_r1",
                CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171488_(-12.0F, 0.0F, 0.0F, 12.0F, 9.0F, 12.0F, new CubeDeformation(0.05F)),
                PartPose.m_171423_(4.5F, 19.0F, -3.25F, 0.0F, 0.6545F, 1.5708F));

        // The cape's pivot at z 2.58 sits 0.055 behind the inflated body's back face at 2.525, and
        // its 0.02 depth keeps it a near-flat sheet, 21 tall, starting at the top of the body.
        body.m_171599_("cape",
                CubeListBuilder.m_171558_().m_171514_(66, 26)
                        .m_171488_(-5.5F, -0.5F, 0.0F, 11.0F, 21.0F, 0.02F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 2.58F));

        partdefinition.m_171599_("right_arm",
                CubeListBuilder.m_171558_()
                        // Mirrored UVs for the sleeve cube only.
                        .m_171514_(49, 0).m_171480_().m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, new CubeDeformation(0.3F)).m_171555_(false)
                        .m_171514_(50, 39).m_171488_(-3.5F, -2.5F, -2.0F, 4.0F, 4.0F, 4.0F, new CubeDeformation(0.5F)),
                PartPose.m_171419_(-5.0F, 2.0F, 0.0F));

        // The left arm mirrors the right: its pivot is at x 5 instead of -5 and its sleeve starts
        // at x -1 instead of -3. Here the mirror flag goes on the smaller cube rather than the
        // sleeve, and that cube is 4.0313 deep instead of 4.
        partdefinition.m_171599_("left_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(49, 0).m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, new CubeDeformation(0.3F))
                        .m_171514_(50, 39).m_171480_().m_171488_(-0.5F, -2.5F, -2.0F, 4.0F, 4.0F, 4.0313F, new CubeDeformation(0.5F)).m_171555_(false),
                PartPose.m_171419_(5.0F, 2.0F, 0.0F));

        // Like the hood, the robe uses a 128x128 texture, and UV origins such as (66, 26) for the
        // cape are pixels within it.
        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }
}
