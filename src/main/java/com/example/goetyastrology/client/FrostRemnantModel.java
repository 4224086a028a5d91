package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.FrostRemnant;

import net.minecraft.client.model.HierarchicalModel;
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
import net.minecraft.util.Mth;

/**
 * The frost remnant: a gaunt figure with long arms and a crown of icicles, 42 pixels tall to fit
 * its 2.6-block hitbox. It walks like a humanoid and swings both arms forward when it strikes.
 */
public class FrostRemnantModel extends HierarchicalModel<FrostRemnant> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "frost_remnant"), "main");

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public FrostRemnantModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root;
        // These names must match the parts built in createBodyLayer.
        ModelPart body = root.m_171324_("body");
        this.head = body.m_171324_("head");
        this.rightArm = body.m_171324_("right_arm");
        this.leftArm = body.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    /**
     * From the ground at y 24: legs 14, body 14, head 8 and the crown up to 6 pixels tall. Every
     * texture offset fits the 64x64 sheet.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The body pivot is at the hips, where the legs start.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(0, 16).m_171488_(-4.0F, -14.0F, -2.5F, 8.0F, 14.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 10.0F, 0.0F));

        PartDefinition head = body.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -14.0F, 0.0F));
        // Three icicles, the middle one tallest.
        head.m_171599_("crown", CubeListBuilder.m_171558_()
                        .m_171514_(32, 0).m_171488_(-3.5F, -5.0F, -0.5F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(36, 0).m_171488_(-0.5F, -6.0F, -0.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(40, 0).m_171488_(2.5F, -5.0F, -0.5F, 1.0F, 5.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -8.0F, 0.0F));

        body.m_171599_("right_arm", CubeListBuilder.m_171558_()
                        .m_171514_(26, 16).m_171488_(-2.0F, -1.0F, -1.5F, 3.0F, 16.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-5.0F, -13.0F, 0.0F));
        body.m_171599_("left_arm", CubeListBuilder.m_171558_()
                        .m_171514_(26, 16).m_171480_().m_171488_(-1.0F, -1.0F, -1.5F, 3.0F, 16.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(5.0F, -13.0F, 0.0F));

        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                        .m_171514_(38, 16).m_171488_(-1.5F, 0.0F, -1.5F, 3.0F, 14.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-2.0F, 10.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                        .m_171514_(38, 16).m_171480_().m_171488_(-1.5F, 0.0F, -1.5F, 3.0F, 14.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(2.0F, 10.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(FrostRemnant entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Every part goes back to its built pose first, so each frame starts from it.
        this.root.m_171331_().forEach(ModelPart::m_233569_);

        // A slow, heavy stride: the legs swing less than a player's.
        float walk = limbSwing * 0.5F;
        this.rightLeg.f_104203_ = Mth.m_14089_(walk) * 1.0F * limbSwingAmount;
        this.leftLeg.f_104203_ = Mth.m_14089_(walk + (float) Math.PI) * 1.0F * limbSwingAmount;
        // The long arms hang a little forward and sway while standing.
        float sway = Mth.m_14031_(ageInTicks * 0.05F) * 0.05F;
        this.rightArm.f_104203_ = -0.1F + sway + Mth.m_14089_(walk + (float) Math.PI) * 0.5F * limbSwingAmount;
        this.leftArm.f_104203_ = -0.1F - sway + Mth.m_14089_(walk) * 0.5F * limbSwingAmount;
        this.rightArm.f_104205_ = 0.08F;
        this.leftArm.f_104205_ = -0.08F;

        // A strike swings both arms up and down in front, following the attack progress.
        float partial = Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F);
        float swing = Mth.m_14031_(entity.m_21324_(partial) * (float) Math.PI);
        this.rightArm.f_104203_ -= swing * 1.6F;
        this.leftArm.f_104203_ -= swing * 1.6F;

        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
    }
}
