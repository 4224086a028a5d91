/*
 * Defines the humanoid Necrastra model. createBodyLayer builds a part tree on a 64×64 texture:
 * rootbone carries upper (the head with a flat ring and three small plates, the body and the arms)
 * and the legs. The constructor looks up the animated parts in the baked tree by the same child
 * names. Each frame, m_6973_ first resets every part to its built pose. It then writes leg swing,
 * raised arms, a bobbing head and the ring spin from limb motion, age and the entity's swing
 * progress.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Necrastra;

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

public class NecrastraModel extends HierarchicalModel<Necrastra> {
    /**
     * Layer key that NecrastraRenderer uses to fetch the baked parts this constructor receives.
     */
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(new ResourceLocation("goety_astrology", "necrastra"), "main");

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart ring;
    private final ModelPart rightArm;
    private final ModelPart leftArm;
    private final ModelPart rightLeg;
    private final ModelPart leftLeg;

    /**
     * Ring yaw added per tick, in radians; 2π / 0.0785 gives about 80 ticks per full turn, the
     * same period as the head bob in m_6973_.
     */
    private static final float RING_SPIN = 0.0785f;

    public NecrastraModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root;
        // The child names here must match those in createBodyLayer exactly. The legs hang off
        // rootbone rather than upper, so rotations on upper do not carry to them.
        ModelPart upper = root.m_171324_("rootbone").m_171324_("upper");
        this.head = upper.m_171324_("head");
        this.ring = this.head.m_171324_("ring");
        this.rightArm = upper.m_171324_("arms").m_171324_("rightarm");
        this.leftArm = upper.m_171324_("arms").m_171324_("leftarm");
        this.rightLeg = root.m_171324_("rootbone").m_171324_("legs").m_171324_("rightleg");
        this.leftLeg = root.m_171324_("rootbone").m_171324_("legs").m_171324_("leftleg");
    }

    /**
     * Returns the whole model root; HierarchicalModel pulls all animatable parts from here.
     */
    @Override
    public ModelPart m_142109_() {
        return root;
    }

    /**
     * Builds the part hierarchy and texture layout of the model.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // rootbone (transform)
        PartDefinition rootbone = root.m_171599_("rootbone", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0f, 24.0f, 0.0f));

        // upper (transform)
        PartDefinition upper = rootbone.m_171599_("upper", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0f, -12.0f, 0.0f));

        // head
        PartDefinition head = upper.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(16, 36).m_171488_(-4.0f, -4.0f, -2.0f, 8.0f, 4.0f, 6.0f, new CubeDeformation(0.0f))
                        .m_171514_(16, 16).m_171488_(-3.5f, -8.0f, -3.5f, 7.0f, 7.0f, 7.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-0.0f, -12.0f, 0.0f));

        // The ring is a zero-height 12×12 plane 4.5 units above the head pivot. ring2 to ring4 are
        // its children, so they turn with it when m_6973_ sets its yaw.
        PartDefinition ring = head.m_171599_("ring", CubeListBuilder.m_171558_()
                        .m_171514_(-12, 52).m_171488_(-6.0f, -0.0f, -6.0f, 12.0f, 0.0f, 12.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-0.0f, -4.5f, 0.0f));

        ring.m_171599_("ring2", CubeListBuilder.m_171558_()
                        .m_171514_(28, 55).m_171488_(-1.5f, -0.0f, -1.5f, 3.0f, 0.0f, 3.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(5.5f, -0.0f, -6.5f));

        ring.m_171599_("ring3", CubeListBuilder.m_171558_()
                        .m_171514_(24, 60).m_171488_(-1.5f, -0.0f, -1.0f, 3.0f, 0.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-5.5f, -0.0f, 7.0f));

        ring.m_171599_("ring4", CubeListBuilder.m_171558_()
                        .m_171514_(37, 59).m_171488_(-1.5f, -0.0f, -1.0f, 3.0f, 0.0f, 2.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(5.5f, -0.0f, 7.0f));

        // body
        upper.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(16, 0).m_171488_(-4.0f, -12.0f, -2.0f, 8.0f, 12.0f, 4.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-0.0f, -0.0f, 0.0f));

        // arms
        PartDefinition arms = upper.m_171599_("arms", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.5f, -9.75f, 0.0f));

        arms.m_171599_("rightarm", CubeListBuilder.m_171558_()
                        .m_171514_(0, 32).m_171488_(-2.0f, -4.5f, -2.0f, 4.0f, 2.0f, 4.0f, new CubeDeformation(0.0f))
                        .m_171514_(0, 16).m_171488_(-2.0f, -2.5f, -2.0f, 4.0f, 12.0f, 4.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-5.5f, 0.25f, 0.0f));

        arms.m_171599_("leftarm", CubeListBuilder.m_171558_()
                        .m_171514_(0, 16).m_171488_(-1.0f, -2.0f, -2.0f, 4.0f, 12.0f, 4.0f, new CubeDeformation(0.0f))
                        .m_171514_(0, 38).m_171488_(-1.0f, -4.0f, -2.0f, 4.0f, 2.0f, 4.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(5.5f, -0.25f, 0.0f));

        // legs
        PartDefinition legs = rootbone.m_171599_("legs", CubeListBuilder.m_171558_(), PartPose.m_171419_(-2.0f, -12.0f, 0.0f));

        // The legs group sits at x −2, so rightleg pivots at −2 and leftleg, offset by 4, pivots
        // at +2.
        legs.m_171599_("rightleg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-2.0f, -0.0f, -2.0f, 4.0f, 12.0f, 4.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(-0.0f, -0.0f, 0.0f));

        legs.m_171599_("leftleg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-2.0f, -0.0f, -2.0f, 4.0f, 12.0f, 4.0f, new CubeDeformation(0.0f)),
                PartPose.m_171419_(4.0f, -0.0f, 0.0f));

        // 64 and 64 are the texture sheet size that the UV offsets above are placed within.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(Necrastra entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Reset all parts to their initial pose each frame to clear stale rotations
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);

        // Fraction of the current tick being rendered, clamped to 0–1; for example, ageInTicks
        // 105.3 with f_19797_ 105 gives 0.3, which is passed to m_21324_ to obtain swingProgress.
        float t = Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0f, 1.0f);
        // 0.6662 scales limb distance into a cycle phase shared by both legs.
        float walkSpeed = limbSwing * 0.6662f;
        float swingProgress = entity.m_21324_(t);
        // armSwing peaks at 1 when swingProgress is 0.5 and is 0 at progress 0 and 1.
        float armSwing = Mth.m_14031_(swingProgress * 3.1415927f);
        // Easing the progress first makes the peak come earlier: at swingProgress 0.5, 1 − 0.25 =
        // 0.75 and sin(0.75π) ≈ 0.71, while the peak of 1 falls at progress ≈ 0.29.
        float attackSwing = Mth.m_14031_((1.0f - (1.0f - swingProgress) * (1.0f - swingProgress)) * 3.1415927f);

        // With no movement limbSwingAmount is 0, so the leg keeps its built rotation.
        rightLeg.f_104203_ = Mth.m_14089_(walkSpeed) * 1.4f * limbSwingAmount;
        // Adding π puts the left leg half a cycle behind the right, so the legs alternate.
        leftLeg.f_104203_ = Mth.m_14089_(walkSpeed + 3.1415927f) * 1.4f * limbSwingAmount;
        // Fixed −π/2 (−90°) pitch, assigned rather than added, so it replaces the reset value.
        rightArm.f_104203_ = -1.5707964f;
        leftArm.f_104203_ = -1.5707964f;
        // The two arms are mirrored. The right arm sits at yaw −0.1 at rest and reaches +0.5 when
        // armSwing is 1. The left arm goes from 0.1 to −0.5 as attackSwing rises, so the two arms
        // peak at different points of the swing.
        rightArm.f_104204_ = -(0.1f - armSwing * 0.6f);
        leftArm.f_104204_ = 0.1f - attackSwing * 0.6f;
        // Idle bob of 5.25 ± 2.75 degrees (2.5° to 8°) over an 80-tick cosine cycle, plus up to
        // 12° during a swing; 0.017453292 (π/180) converts degrees to radians.
        head.f_104203_ = (5.25f + 2.75f * Mth.m_14089_(ageInTicks * 0.07853982f)) * 0.017453292f + swingProgress * 12.0f * 0.017453292f;
        // += only works because every part was reset to its built pose at the start of this
        // method. The view yaw and pitch arrive in degrees.
        head.f_104204_ += netHeadYaw * 0.017453292f;
        head.f_104203_ += headPitch * 0.017453292f;
        // Continuous spin from age, plus up to 2 extra radians as swingProgress reaches 1.
        ring.f_104204_ = ageInTicks * RING_SPIN + swingProgress * 2.0f;
    }
}
