package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astreaper;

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
 * The Astreaper: a hooded skull over a robe that trails off into a tail instead of legs, with a
 * scythe in the right hand. It hovers, so the whole body bobs; the sweep is posed from the synced
 * action and its start tick.
 */
public class AstreaperModel extends HierarchicalModel<Astreaper> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "astreaper"), "main");

    /**
     * Length of a sweep in ticks; it matches Astreaper's own SWEEP_TICKS, which is private there.
     */
    private static final float SWEEP_TICKS = 23.0F;
    /** The scythe arm's resting angles: held forward and a little out. */
    private static final float REST_X = -0.35F;
    private static final float REST_Z = 0.1F;

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart rightArm;
    private final ModelPart leftArm;

    public AstreaperModel(ModelPart root) {
        super(RenderType::m_110473_);
        this.root = root;
        // These names must match createBodyLayer; the arms, head and tail hang from the body.
        this.body = root.m_171324_("body");
        this.head = this.body.m_171324_("head");
        this.tail = this.body.m_171324_("tail");
        this.rightArm = this.body.m_171324_("right_arm");
        this.leftArm = this.body.m_171324_("left_arm");
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    /**
     * About two blocks from the hood to the tail tip. Every texture offset fits the 64x64 sheet.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The body pivot is at the waist, 14 pixels above the ground line at y 24, which ends the
        // tail on that line.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(0, 17).m_171488_(-4.0F, -10.0F, -2.5F, 8.0F, 10.0F, 5.0F, new CubeDeformation(0.0F))
                        .m_171514_(26, 17).m_171488_(-4.5F, 0.0F, -3.0F, 9.0F, 10.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 10.0F, 0.0F));

        // The skull sits inside the hood; the hood is one pixel larger on every side.
        body.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-3.5F, -7.0F, -3.5F, 7.0F, 7.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(28, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 9.0F, 8.0F, new CubeDeformation(0.25F)),
                PartPose.m_171419_(0.0F, -10.0F, 0.0F));

        body.m_171599_("tail", CubeListBuilder.m_171558_()
                        .m_171514_(0, 33).m_171488_(-3.5F, 0.0F, -2.5F, 7.0F, 4.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 10.0F, 0.0F));

        PartDefinition rightArm = body.m_171599_("right_arm", CubeListBuilder.m_171558_()
                        .m_171514_(24, 33).m_171488_(-2.0F, -1.0F, -1.5F, 3.0F, 11.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-5.0F, -9.0F, 0.0F));
        body.m_171599_("left_arm", CubeListBuilder.m_171558_()
                        .m_171514_(24, 33).m_171480_().m_171488_(-1.0F, -1.0F, -1.5F, 3.0F, 11.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(5.0F, -9.0F, 0.0F));

        // The scythe is held in the fist at the bottom of the arm: the shaft runs up along the arm
        // to above the shoulder and the blade juts forward (-Z) from its top.
        rightArm.m_171599_("scythe", CubeListBuilder.m_171558_()
                        .m_171514_(36, 33).m_171488_(-0.5F, -14.0F, -0.5F, 1.0F, 26.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(40, 33).m_171488_(-0.5F, -16.0F, -11.0F, 1.0F, 3.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.5F, 9.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(Astreaper entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Every part goes back to its built pose first, so the += below start from it each frame.
        this.root.m_171331_().forEach(ModelPart::m_233569_);

        // Hovering: one pixel up and down over about 63 ticks, with the tail swinging behind.
        this.body.f_104201_ += Mth.m_14031_(ageInTicks * 0.1F) * 1.0F;
        this.tail.f_104203_ = 0.15F + Mth.m_14031_(ageInTicks * 0.1F + 1.0F) * 0.1F;
        this.tail.f_104205_ = Mth.m_14031_(ageInTicks * 0.07F) * 0.08F;
        // Flying forward tilts the body into the motion.
        this.body.f_104203_ = limbSwingAmount * 0.3F;

        this.leftArm.f_104203_ = Mth.m_14031_(ageInTicks * 0.08F) * 0.08F;
        this.leftArm.f_104205_ = -0.1F;
        this.rightArm.f_104203_ = REST_X;
        this.rightArm.f_104205_ = REST_Z;

        if (entity.getAction() == Astreaper.ACTION_ATTACK) {
            float partial = Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F);
            // Sweep progress 0..1 from the tick the action started.
            float progress = Mth.m_14036_((entity.f_19797_ - entity.getActionStartTick() + partial) / SWEEP_TICKS,
                    0.0F, 1.0F);
            poseSweep(progress);
        }

        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
    }

    /**
     * Three phases. Up to 0.4 the scythe is drawn back over the right shoulder; 0.4 to 0.6 is the
     * cut across the front, so it lands around the hit on tick 12 (0.52); after 0.6 the arm eases
     * back to rest. The body turns with the arm.
     */
    private void poseSweep(float progress) {
        float x;
        float y;
        if (progress < 0.4F) {
            float t = progress / 0.4F;
            x = Mth.m_14179_(t, REST_X, -2.4F);
            y = Mth.m_14179_(t, 0.0F, 0.6F);
        } else if (progress < 0.6F) {
            float t = (progress - 0.4F) / 0.2F;
            x = Mth.m_14179_(t, -2.4F, -0.6F);
            y = Mth.m_14179_(t, 0.6F, -0.9F);
        } else {
            float t = (progress - 0.6F) / 0.4F;
            x = Mth.m_14179_(t, -0.6F, REST_X);
            y = Mth.m_14179_(t, -0.9F, 0.0F);
        }
        this.rightArm.f_104203_ = x;
        this.rightArm.f_104204_ = y;
        this.body.f_104204_ = y * 0.5F;
    }
}
