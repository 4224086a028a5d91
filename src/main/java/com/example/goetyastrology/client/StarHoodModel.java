/*
 * Builds the layer definition for a hood. All seven humanoid parts that the HumanoidModel
 * superclass looks up by name in root are declared, but only the head carries geometry. That
 * geometry hangs from two chains of child parts, head → new → base and head → new → top2, which
 * hold rotated cubes. The static createBodyLayer returns a layer with a 128x128 texture, and the
 * constructor only passes the baked root to the superclass.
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
 * Star hood model; all visible cubes hang off the head part, the other humanoid parts are empty.
 */
public class StarHoodModel<T extends LivingEntity> extends HumanoidModel<T> {

    public StarHoodModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // "skeleton" and "accessory" sit at y 24 and get no cubes; they are extra names beyond the
        // seven humanoid parts.
        partdefinition.m_171599_("skeleton", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // These empty parts are still needed because the superclass constructor looks each
        // humanoid part up by name in root; hat and body sit 0.25 along y from the head's pivot at
        // 0.
        partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.25F, 0.0F));

        partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.25F, 0.0F));

        // The arm pivots at x -5 and 5 mirror each other, as do the leg pivots at -1.9 and 1.9;
        // all four share the same extra 0.25 on y as body and hat.
        partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.25F, 0.0F));

        partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.25F, 0.0F));

        partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12.25F, 0.0F));

        partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12.25F, 0.0F));

        partdefinition.m_171599_("accessory", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        PartDefinition head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // Offset by +24 so the cube coordinates below line up with the head pivot.
        PartDefinition new2 = head.m_171599_("new", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // base adds 1.5625 to the 24 from "new", so its children's y offsets near -32 land close
        // to the head pivot: cube_r2 ends up at 24 + 1.5625 - 32.1579 = -6.5954.
        PartDefinition base = new2.m_171599_("base", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 1.5625F, 0.0F));

        // The three slabs under base are each 16 wide and 2 thick; their x rotations of -0.2618,
        // -0.1309 and 0.0436 radians are about -15, -7.5 and 2.5 degrees, so cube_r2 tilts most
        // and cube_r4 least and the other way.
        base.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-8.0F, -2.0F, -7.0F, 16.0F, 2.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.05F, -32.1579F, -1.3726F, -0.2618F, 0.0F, 0.0F));

        base.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(33, 19).m_171488_(-8.0F, -2.0F, -3.0F, 16.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.05F, -31.7663F, 1.6018F, -0.1309F, 0.0F, 0.0F));

        base.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(0, 10).m_171488_(-8.0F, -2.0F, 0.0F, 16.0F, 2.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.05F, -31.7663F, 1.6018F, 0.0436F, 0.0F, 0.0F));

        // top2 has no offset of its own, so its flat 11x11x0 panel at y -44 ends up at 24 - 44 =
        // -20 from the head pivot, and the 2x2x2 cube sits at z of about 7.5.
        PartDefinition top2 = new2.m_171599_("top2",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 34).m_171488_(-5.5F, -44.0F, -4.0F, 11.0F, 11.0F, 0.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 46).m_171488_(-0.9688F, -35.2319F, 7.4625F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        // cube_r5 and cube_r6 are mirror images, with x offsets of 0.9801 and -0.9801 and z
        // rotations of 0.3491 and -0.3491 radians (about 20 degrees each way); their cubes start
        // on opposite sides of the pivot, at x -2 and x 0.
        top2.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(45, 10).m_171488_(-2.0F, -6.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.9801F, -34.2966F, 8.4503F, 0.1745F, 0.0F, 0.3491F));

        top2.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(42, 38).m_171488_(0.0F, -6.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.9801F, -34.2966F, 8.4503F, 0.1745F, 0.0F, -0.3491F));

        top2.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(23, 45).m_171488_(-1.5F, 0.0F, -2.0F, 3.0F, 3.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0313F, -40.7069F, 8.4597F, 0.1745F, 0.0F, 0.0F));

        // cube_r8, cube_r9 and cube_r10 are turned about x by -0.6981, -1.0472 and -0.1745 radians
        // (about -40, -60 and -10 degrees); cube_r10's 8x6x8 block at y -39 lies 15 above the head
        // pivot once the +24 is added.
        top2.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(33, 25).m_171488_(-3.0F, 0.0F, 0.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -44.0095F, 3.6998F, -0.6981F, 0.0F, 0.0F));

        top2.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(23, 38).m_171488_(-3.5F, 0.0F, 0.0F, 7.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -40.8365F, 1.1766F, -1.0472F, 0.0F, 0.0F));

        top2.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(0, 19).m_171488_(-4.0F, 0.0F, 0.0F, 8.0F, 6.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -39.0F, -3.0F, -0.1745F, 0.0F, 0.0F));

        // The 128 by 128 size must match the texture the hood is drawn with, since UV origins such
        // as (45, 10) are given in pixels of that size.
        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }
}
