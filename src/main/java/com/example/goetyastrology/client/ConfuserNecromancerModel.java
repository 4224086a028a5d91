package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.ConfuserNecromancer;

import net.minecraft.client.model.AnimationUtils;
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
 * The confuser necromancer: a skull under a tall pointed hat, a long robe over thin legs and
 * long sleeves. The mesh is 40 pixels tall; the renderer scales it by 1.25 and more per necro
 * level, which fills the 3-block hitbox. Arm poses follow the synced action and the ticks since
 * it started.
 */
public class ConfuserNecromancerModel extends HierarchicalModel<ConfuserNecromancer> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "confuser_necromancer"), "main");

    private static final float DEG = (float) Math.PI / 180F;

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    public ConfuserNecromancerModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root;
        // These names must match the parts built in createBodyLayer.
        this.body = root.m_171324_("body");
        this.head = root.m_171324_("head");
        this.rightArm = root.m_171324_("right_arm");
        this.leftArm = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    /**
     * From the ground at y 24: legs 12, body 12, head 8 and hat 8 pixels tall. Every texture
     * offset fits the 64x64 sheet.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // Brim, cone and tip stack up from the top of the skull.
        head.m_171599_("hat", CubeListBuilder.m_171558_()
                        .m_171514_(0, 16).m_171488_(-6.0F, -8.5F, -6.0F, 12.0F, 1.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171514_(32, 0).m_171488_(-3.5F, -13.0F, -3.5F, 7.0F, 5.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(48, 12).m_171488_(-1.5F, -16.0F, -1.5F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.1F, 0.0F, 0.0F));

        // The robe hangs from the shoulders past the knees; the legs show below it.
        root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(0, 29).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                        .m_171514_(24, 29).m_171488_(-4.5F, 0.0F, -2.5F, 9.0F, 20.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 0.0F));

        root.m_171599_("right_arm", CubeListBuilder.m_171558_()
                        .m_171514_(52, 29).m_171488_(-2.0F, -2.0F, -1.5F, 3.0F, 14.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_()
                        .m_171514_(52, 29).m_171480_().m_171488_(-1.0F, -2.0F, -1.5F, 3.0F, 14.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(5.0F, 2.0F, 0.0F));

        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 45).m_171488_(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-2.0F, 12.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 45).m_171480_().m_171488_(-1.0F, 0.0F, -1.0F, 2.0F, 12.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(2.0F, 12.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(ConfuserNecromancer entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Every part goes back to its built pose first, so each frame starts from it.
        this.root.m_171331_().forEach(ModelPart::m_233569_);

        float walk = limbSwing * 0.6662F;
        this.rightLeg.f_104203_ = Mth.m_14089_(walk) * 1.4F * limbSwingAmount;
        this.leftLeg.f_104203_ = Mth.m_14089_(walk + (float) Math.PI) * 1.4F * limbSwingAmount;
        this.rightArm.f_104203_ = Mth.m_14089_(walk + (float) Math.PI) * limbSwingAmount * 0.5F;
        this.leftArm.f_104203_ = Mth.m_14089_(walk) * limbSwingAmount * 0.5F;

        this.head.f_104204_ = netHeadYaw * DEG;
        this.head.f_104203_ = headPitch * DEG;

        float partial = Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F);
        // Ticks since the action began. The start tick is -1 with no action, which this never
        // reads, because ACTION_NONE takes the default branch.
        float ticks = Math.max(0.0F, entity.f_19797_ - entity.getActionStartTick() + partial);
        switch (entity.getAction()) {
            case ConfuserNecromancer.ACTION_SUMMON -> {
                // Both arms raised high, shaking faster as the 36-tick summon goes on.
                float shake = Mth.m_14031_(ticks * (0.6F + ticks * 0.02F)) * 0.12F;
                this.rightArm.f_104203_ = -2.7F + shake;
                this.leftArm.f_104203_ = -2.7F - shake;
                this.rightArm.f_104205_ = 0.25F;
                this.leftArm.f_104205_ = -0.25F;
            }
            case ConfuserNecromancer.ACTION_SPELL -> {
                // Arms spread wide and pulsing in and out once per volley (every 6 ticks).
                float pulse = Mth.m_14031_(ticks * (float) Math.PI / 3.0F) * 0.15F;
                this.rightArm.f_104203_ = -0.9F;
                this.leftArm.f_104203_ = -0.9F;
                this.rightArm.f_104205_ = 1.1F + pulse;
                this.leftArm.f_104205_ = -1.1F - pulse;
            }
            case ConfuserNecromancer.ACTION_SPELL2 -> {
                // Arms held out front and drawn back in a slow pull.
                float pull = Mth.m_14031_(ticks * 0.2F) * 0.4F;
                this.rightArm.f_104203_ = -1.4F + pull;
                this.leftArm.f_104203_ = -1.4F + pull;
                this.rightArm.f_104204_ = -0.2F;
                this.leftArm.f_104204_ = 0.2F;
            }
            case ConfuserNecromancer.ACTION_ATTACK -> {
                // The right arm aims along the look and kicks up when the beams leave on tick 10.
                float recoil = ticks >= 10.0F ? Math.max(0.0F, 1.0F - (ticks - 10.0F) / 6.0F) * 0.5F : 0.0F;
                this.rightArm.f_104203_ = -1.5F + headPitch * DEG - recoil;
                this.rightArm.f_104204_ = netHeadYaw * DEG * 0.5F;
            }
            default -> {
                // With a target in sight the arms come up a little, ready to cast.
                if (entity.isAlerting()) {
                    this.rightArm.f_104203_ -= 0.4F;
                    this.leftArm.f_104203_ -= 0.4F;
                }
                AnimationUtils.m_102082_(this.rightArm, this.leftArm, ageInTicks);
            }
        }
    }
}
