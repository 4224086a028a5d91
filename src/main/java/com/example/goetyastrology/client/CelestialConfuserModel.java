package com.example.goetyastrology.client;

import com.Polarice3.Goety.common.entities.neutral.AbstractWraith;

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
 * Wraith body of the celestial confuser: a hooded head over a short robe that thins into a
 * two-piece tail, and two long arms. It floats, so the body bobs and the tail sways; while the
 * wraith fires, both arms reach towards the target. Generic over the wraith type so the same
 * model serves the renderer and its glow layer.
 */
public class CelestialConfuserModel<T extends AbstractWraith> extends HierarchicalModel<T> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "celestial_confuser"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart tail;
    private final ModelPart tailEnd;
    private final ModelPart rightArm;
    private final ModelPart leftArm;

    public CelestialConfuserModel(ModelPart root) {
        super(RenderType::m_110473_);
        this.root = root;
        // These names must match createBodyLayer; everything hangs from the body.
        this.body = root.m_171324_("body");
        this.head = this.body.m_171324_("head");
        this.tail = this.body.m_171324_("tail");
        this.tailEnd = this.tail.m_171324_("tail_end");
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

        // The body pivot is at the waist, 19 pixels above the ground line at y 24, which ends
        // the tail tip on that line.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(0, 16).m_171488_(-4.0F, -8.0F, -2.5F, 8.0F, 8.0F, 5.0F, new CubeDeformation(0.0F))
                        .m_171514_(26, 16).m_171488_(-4.5F, 0.0F, -3.0F, 9.0F, 8.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 5.0F, 0.0F));

        // The face and the hood over it use separate texture offsets, so the hood can be drawn
        // as a shell with its own pattern.
        body.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(32, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.4F)),
                PartPose.m_171419_(0.0F, -8.0F, 0.0F));

        PartDefinition tail = body.m_171599_("tail", CubeListBuilder.m_171558_()
                        .m_171514_(0, 30).m_171488_(-3.0F, 0.0F, -2.0F, 6.0F, 6.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 8.0F, 0.0F));
        tail.m_171599_("tail_end", CubeListBuilder.m_171558_()
                        .m_171514_(20, 30).m_171488_(-1.5F, 0.0F, -1.0F, 3.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 6.0F, 0.0F));

        body.m_171599_("right_arm", CubeListBuilder.m_171558_()
                        .m_171514_(32, 30).m_171488_(-2.0F, -1.0F, -1.5F, 3.0F, 12.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-5.0F, -7.0F, 0.0F));
        body.m_171599_("left_arm", CubeListBuilder.m_171558_()
                        .m_171514_(32, 30).m_171480_().m_171488_(-1.0F, -1.0F, -1.5F, 3.0F, 12.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(5.0F, -7.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Every part goes back to its built pose first, so the += below start from it each frame.
        this.root.m_171331_().forEach(ModelPart::m_233569_);

        // One pixel of bob over about 52 ticks; the tail follows a little later and its end
        // later still, so it ripples.
        this.body.f_104201_ += Mth.m_14031_(ageInTicks * 0.12F) * 1.0F;
        this.tail.f_104203_ = 0.1F + Mth.m_14031_(ageInTicks * 0.12F - 0.8F) * 0.12F;
        this.tailEnd.f_104203_ = 0.1F + Mth.m_14031_(ageInTicks * 0.12F - 1.6F) * 0.18F;
        this.tail.f_104205_ = Mth.m_14031_(ageInTicks * 0.05F) * 0.1F;
        // Moving tilts the body into the motion.
        this.body.f_104203_ = limbSwingAmount * 0.25F;

        if (entity.isFiring()) {
            // Both arms held out at the target, trembling in opposite phase.
            float tremble = Mth.m_14031_(ageInTicks * 1.2F) * 0.06F;
            this.rightArm.f_104203_ = -1.45F + tremble + headPitch * ((float) Math.PI / 180F);
            this.leftArm.f_104203_ = -1.45F - tremble + headPitch * ((float) Math.PI / 180F);
            this.rightArm.f_104204_ = -0.15F;
            this.leftArm.f_104204_ = 0.15F;
        } else {
            // Hanging loosely, drifting out of phase with each other.
            this.rightArm.f_104203_ = Mth.m_14031_(ageInTicks * 0.09F) * 0.1F;
            this.leftArm.f_104203_ = -Mth.m_14031_(ageInTicks * 0.09F) * 0.1F;
            this.rightArm.f_104205_ = 0.12F;
            this.leftArm.f_104205_ = -0.12F;
        }

        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
    }
}
