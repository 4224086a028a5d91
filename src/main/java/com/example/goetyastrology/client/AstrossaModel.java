/*
 * Defines the Astrossa's part tree and poses it each frame. createBodyLayer builds the meshes. The
 * constructor picks named parts out of the baked root, so the part names in both places must
 * match. m_6973_ sets the walk swing and then layers keyframe animations through play. It ends by
 * adding the head's look rotation on top. The right arm is posed one way while the entity is
 * attacking and another way while it is not.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astrossa;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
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

import org.joml.Vector3f;

public class AstrossaModel extends HierarchicalModel<Astrossa> {
    /**
     * Registers this model's geometry under the "astrossa" id with the "main" layer name. The
     * renderer bakes the root from this same key.
     */
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "astrossa"), "main");

    /**
     * One scratch vector, shared by all instances, is handed to every keyframe call rather than
     * creating one each time.
     */
    private static final Vector3f ANIMATION_VECTOR_CACHE = new Vector3f();

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;

    /**
     * Looks up parts by the names given in createBodyLayer. The arms are children of "body", not
     * of the root, so they are fetched from the body part and move with it.
     */
    public AstrossaModel(ModelPart root) {
        // Uses the same render type factory that AstrossaServantLayer calls for its overlay
        // texture.
        super(RenderType::m_110458_);
        this.root = root;
        this.head = root.m_171324_("head");
        var body = root.m_171324_("body");
        this.leftArm = body.m_171324_("left_arm");
        this.rightArm = body.m_171324_("right_arm");
        this.leftLeg = root.m_171324_("left_leg");
        this.rightLeg = root.m_171324_("right_leg");
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    /**
     * Builds the part tree: a head carrying a star ring with three orbit planes, a body holding
     * both arms, and two legs. The right arm carries extra pieces, a shoulder and four claws.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(24, 12).m_171488_(-2.0F, -6.0F, -4.0F, 6.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-1.0F, -1.0F, 1.0F));

        // The ring's pivot sits 25.3 below the head's pivot, and its flat cube is at -28. The
        // plane therefore ends up 2.7 above the head pivot, while any rotation of the ring turns
        // around the lower pivot.
        PartDefinition starRing = head.m_171599_("star_ring", CubeListBuilder.m_171558_()
                .m_171514_(1, 48).m_171488_(-6.0F, -28.0F, -6.0F, 12.0F, 0.0F, 12.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(1.0F, 25.3F, -1.0F));
        // The orbit planes share the ring's -28 offset and sit at y -0.1, 0.1 and -0.2. These
        // small offsets keep the flat planes from lying on exactly the same height.
        starRing.m_171599_("orbit_a", CubeListBuilder.m_171558_()
                .m_171514_(40, 31).m_171488_(-8.0F, -0.1F, 4.0F, 4.0F, 0.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -28.0F, 0.0F));
        starRing.m_171599_("orbit_b", CubeListBuilder.m_171558_()
                .m_171514_(40, 35).m_171488_(-8.0F, 0.1F, -8.0F, 3.0F, 0.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -28.0F, 0.0F));
        starRing.m_171599_("orbit_c", CubeListBuilder.m_171558_()
                .m_171514_(8, 42).m_171488_(6.0F, -0.2F, -8.0F, 1.0F, 0.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -28.0F, 0.0F));

        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(0, 12).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(43, 39).m_171480_().m_171488_(1.8F, 12.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.1F))
                .m_171555_(false)
                .m_171514_(35, 58).m_171488_(-4.0F, -1.6F, -2.0F, 8.0F, 2.0F, 4.0F, new CubeDeformation(0.1F)),
                PartPose.f_171404_);

        body.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(16, 28).m_171488_(-1.1F, -2.0F, -1.0F, 2.0F, 12.0F, 2.0F, new CubeDeformation(0.01F)),
                PartPose.m_171419_(5.1F, 2.0F, 0.0F));

        PartDefinition rightArm = body.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(16, 28).m_171480_().m_171488_(-0.9F, -2.0F, -1.0F, 2.0F, 8.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(48, 22).m_171488_(-2.0F, 13.8F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.1F))
                .m_171514_(26, 5).m_171488_(-2.0F, 4.8F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(0.1F))
                .m_171514_(44, 0).m_171488_(-2.5F, 5.9F, -2.5F, 5.0F, 8.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(27, 38).m_171488_(-1.0F, 10.0F, -3.9F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-5.0F, 2.0F, 0.0F, 0.0F, 0.0F, 0.2182F));
        rightArm.m_171599_("cube_r1", CubeListBuilder.m_171558_()
                .m_171514_(41, 51).m_171488_(-5.0F, -4.0F, -1.0F, 6.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-0.6F, 5.0F, 1.0F, 0.0F, 0.0F, -1.4399F));
        rightArm.m_171599_("cube_r2", CubeListBuilder.m_171558_()
                .m_171514_(27, 38).m_171488_(-1.0F, 5.2F, -3.75F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.15F, 4.8F, 0.0F, 0.0F, -1.5708F, 0.0F));
        rightArm.m_171599_("cube_r3", CubeListBuilder.m_171558_()
                .m_171514_(27, 38).m_171488_(-1.0F, 5.2F, -4.05F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.15F, 4.8F, 0.0F, 0.0F, 1.5708F, 0.0F));
        rightArm.m_171599_("cube_r4", CubeListBuilder.m_171558_()
                .m_171514_(27, 38).m_171488_(-0.85F, 5.2F, -4.1F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.15F, 4.8F, 0.0F, 0.0F, 3.1416F, 0.0F));

        PartDefinition shoulder = rightArm.m_171599_("shoulder", CubeListBuilder.m_171558_()
                .m_171514_(30, 26).m_171480_().m_171488_(-6.0F, -19.0F, -1.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.2F))
                .m_171555_(false),
                PartPose.m_171419_(5.1F, 18.0F, 0.0F));
        shoulder.m_171599_("cube_r5", CubeListBuilder.m_171558_()
                .m_171514_(10, 1).m_171488_(-3.0F, -1.0F, -1.0F, 4.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-5.0F, -18.3F, -0.5F, 0.0F, 0.0F, -0.1745F));
        shoulder.m_171599_("cube_r6", CubeListBuilder.m_171558_()
                .m_171514_(10, 1).m_171488_(-3.0F, -1.0F, -1.0F, 4.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-4.9F, -19.3F, -0.5F, 0.0F, 0.0F, -0.1745F));

        // Each claw part has no cubes of its own, only a pivot. Its child's offset cancels that
        // pivot, so the geometry lands near the arm. For claw_a, 12.1361 - 7.3362 = 4.7999 in y
        // and -3.4092 + 3.4092 = 0 in z, matching the 4.8 pivot of cube_r2 to cube_r4.
        PartDefinition clawA = rightArm.m_171599_("claw_a", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 12.1361F, -3.4092F));
        clawA.m_171599_("cube_r7", CubeListBuilder.m_171558_()
                .m_171514_(2, 0).m_171488_(-0.15F, 7.6787F, -3.3705F, 0.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.15F, -7.3362F, 3.4092F, -0.2182F, 0.0F, 0.0F));

        PartDefinition clawB = rightArm.m_171599_("claw_b", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 12.4361F, 3.8092F));
        clawB.m_171599_("cube_r8", CubeListBuilder.m_171558_()
                .m_171514_(2, 0).m_171488_(0.15F, 7.6787F, -3.3705F, 0.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(0.15F, -7.6362F, -3.8092F, -0.2182F, 3.1416F, 0.0F));

        PartDefinition clawC = rightArm.m_171599_("claw_c", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(3.7092F, 12.4361F, 0.0F));
        clawC.m_171599_("cube_r9", CubeListBuilder.m_171558_()
                .m_171514_(2, 0).m_171488_(0.0F, 7.7111F, -3.517F, 0.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-3.5592F, -7.6362F, 0.0F, -0.2182F, -1.5708F, 0.0F));

        PartDefinition clawD = rightArm.m_171599_("claw_d", CubeListBuilder.m_171558_(),
                PartPose.m_171419_(-3.9092F, 12.4361F, 0.0F));
        clawD.m_171599_("cube_r10", CubeListBuilder.m_171558_()
                .m_171514_(2, 0).m_171488_(0.0F, 7.7111F, -3.517F, 0.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(4.0592F, -7.6362F, 0.0F, -0.2182F, 1.5708F, 0.0F));

        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                .m_171514_(0, 38).m_171480_().m_171488_(-1.0F, 0.0F, -1.1F, 2.0F, 12.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171555_(false)
                .m_171514_(54, 30).m_171480_().m_171488_(-1.0F, 8.2F, -1.1F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.2F))
                .m_171555_(false),
                PartPose.m_171419_(2.0F, 12.0F, 0.1F));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                .m_171514_(0, 38).m_171488_(-1.0F, 0.0F, -1.1F, 2.0F, 12.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(54, 30).m_171488_(-1.0F, 8.2F, -1.1F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.2F)),
                PartPose.m_171419_(-2.0F, 12.0F, 0.1F));

        // The UV offsets above are laid out for a 64 by 64 texture.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(Astrossa entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Runs m_233569_ on every part before anything is written. The head lines at the end use
        // +=, so each frame must start from the same base.
        this.root.m_171331_().forEach(ModelPart::m_233569_);
        // Takes the fraction of the current tick from ageInTicks. For example, ageInTicks 120.4
        // with a tick count of 120 gives 0.4. The result is clamped to between 0 and 1.
        float partialTick = Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F);

        // The legs swing in opposite phase because π is added to one of them. The arm terms
        // multiply by 2.0 and then by 0.5, so their amplitude is limbSwingAmount.
        float walkSpeed = limbSwing * 0.6662F;
        this.rightLeg.f_104203_ = Mth.m_14089_(walkSpeed) * 1.4F * limbSwingAmount;
        this.leftLeg.f_104203_ = Mth.m_14089_(walkSpeed + 3.1415927F) * 1.4F * limbSwingAmount;
        this.leftArm.f_104203_ = Mth.m_14089_(walkSpeed) * 2.0F * limbSwingAmount * 0.5F;
        boolean attacking = entity.isAttacking();
        // Captures the right arm's x and z before the walk swing and the AnimationUtils call
        // change them.
        float preserveRightX = this.rightArm.f_104203_;
        float preserveRightZ = this.rightArm.f_104205_;
        if (!attacking) {
            this.rightArm.f_104203_ = Mth.m_14089_(walkSpeed + 3.1415927F) * 2.0F * limbSwingAmount * 0.5F;
        }
        AnimationUtils.m_102082_(this.rightArm, this.leftArm, ageInTicks);

        // While attacking, the right arm's x and z go back to the values captured above. This
        // removes the walk swing and the AnimationUtils motion, so only the attack keyframes move
        // that arm.
        if (attacking) {
            this.rightArm.f_104203_ = preserveRightX;
            this.rightArm.f_104205_ = preserveRightZ;
        }

        // The ring spin always plays on the entity's age. ATTACK or IDLE is layered on top of it.
        play(AstrossaAnimations.RING_SPIN, ageInTicks);
        if (attacking) {
            // Attack time counts from the attack start tick, clamped at 0 if that tick is ahead of
            // the current one, plus the partial tick. Tick 40, start 35 and partial 0.5 give 5.5.
            float attackAge = Math.max(0.0F, entity.f_19797_ - entity.getAttackStartTick()) + partialTick;
            play(AstrossaAnimations.ATTACK, attackAge);
        } else {
            play(AstrossaAnimations.IDLE, ageInTicks);
        }

        // The look is added after the keyframes so the animation and head turning combine. Yaw is
        // clamped to ±45° and pitch to ±35° before converting to radians. For example, a yaw of 90
        // becomes 45, which is about 0.785 rad.
        this.head.f_104204_ += Mth.m_14036_(netHeadYaw, -45.0F, 45.0F) * ((float) Math.PI / 180F);
        this.head.f_104203_ += Mth.m_14036_(headPitch, -35.0F, 35.0F) * ((float) Math.PI / 180F);
    }

    /**
     * The keyframe call needs a long time value, so ticks are multiplied by 50 and cut to a whole
     * number. For example, 5.5 ticks become 275.
     */
    private void play(AnimationDefinition animation, float ticks) {
        KeyframeAnimations.m_232319_(this, animation, (long) (ticks * 50.0F), 1.0F, ANIMATION_VECTOR_CACHE);
    }
}
