/*
 * Defines the block-model geometry for the Primastarch entity and, each frame, poses it from the
 * entity's state by choosing one keyframe animation and playing it at a derived tick count. The
 * animation choice runs in priority order: death, then melee, then cast or white hole, then
 * walking, then idle. m_6973_ stores whether a death pose was chosen in renderingDeath, and
 * m_7695_ reads that flag to pick the overlay, so posing must run before drawing for the overlay
 * to match the same entity. translateToCore walks the stored chain of parts from root down to
 * hexin so other code can place things at that point.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Primastarch;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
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
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

public class PrimastarchModel extends HierarchicalModel<Primastarch> {
    public static final ModelLayerLocation MODEL_LAYER =
            new ModelLayerLocation(new ResourceLocation("goety_astrology", "primastarch"), "main");

    /**
     * Compared against getPontiffAction(); only 1, 2 and 3 select their own branch in m_6973_, and
     * any other value falls through to the walk or idle animation.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_CAST = 1;
    public static final int ACTION_MELEE = 2;
    public static final int ACTION_DEATH = 3;

    /**
     * One scratch vector shared by every play call of every model instance, so play is never given
     * a fresh vector per frame.
     */
    private static final Vector3f ANIMATION_VECTOR_CACHE = new Vector3f();

    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart hexin;
    /**
     * Parts from body down to hexin, stored parent first; translateToCore depends on this order.
     */
    private final ModelPart[] corePath;
    /**
     * Set by m_6973_ and read by m_7695_ on the next draw, so it reflects whichever entity was
     * posed last.
     */
    private boolean renderingDeath;

    public PrimastarchModel(ModelPart bakedRoot) {
        super(RenderType::m_110458_);
        this.root = bakedRoot.m_171324_("root");
        this.head = this.root.m_171324_("body").m_171324_("head");
        // These names must match the part names built in createBodyLayer, and each must be a child
        // of the one before it, since the loop descends one level per name.
        String[] bones = {"body", "rightarm", "righthand", "fazhang", "hexin"};
        this.corePath = new ModelPart[bones.length];
        ModelPart part = this.root;
        for (int i = 0; i < bones.length; ++i) {
            part = part.m_171324_(bones[i]);
            this.corePath[i] = part;
        }
        // hexin is the last entry of the chain, so the field and corePath always refer to the same
        // part.
        this.hexin = this.corePath[this.corePath.length - 1];
    }

    @Override
    public ModelPart m_142109_() { return this.root; }

    public ModelPart hexin() { return this.hexin; }

    /**
     * Applies root and then each part of corePath in parent-to-child order, so the pose stack ends
     * at hexin with every ancestor's transform included; applying them in another order or
     * skipping root would leave it at the wrong place.
     */
    public void translateToCore(PoseStack poseStack) {
        this.root.m_104299_(poseStack);
        for (ModelPart part : this.corePath) {
            part.m_104299_(poseStack);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Every other part hangs off this root, whose offset of 24 on the y axis places the
        // model's origin for the whole hierarchy.
        PartDefinition root = partdefinition.m_171599_("root", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(32, 78).m_171488_(-4.0F, -12.0F, -1.0F, 8.0F, 12.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(72, 42).m_171488_(-4.5F, -2.0F, -1.5F, 9.0F, 3.0F, 7.0F, new CubeDeformation(0.0F))
        .m_171514_(72, 27).m_171488_(-4.5F, -15.0F, -1.5F, 9.0F, 8.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -20.0F, -2.0F));

        PartDefinition head = body.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 71).m_171488_(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F, new CubeDeformation(0.0F))
        .m_171514_(24, 89).m_171488_(-1.0F, -3.0F, -6.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 51).m_171488_(-4.5F, -11.0F, -4.1F, 9.0F, 11.0F, 9.0F, new CubeDeformation(0.0F))
        .m_171514_(0, 30).m_171488_(-5.0F, -19.0F, -4.5F, 10.0F, 11.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(0.0F, -15.0F, 2.0F));

        PartDefinition eyebrow = head.m_171599_("eyebrow", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -5.5F, -4.2F));
        PartDefinition right = eyebrow.m_171599_("right", CubeListBuilder.m_171558_(), PartPose.m_171419_(-2.5F, 0.0F, 0.0F));
        right.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(0, 99).m_171488_(-3.0F, -2.0F, -1.0F, 6.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.1309F));
        PartDefinition left = eyebrow.m_171599_("left", CubeListBuilder.m_171558_(), PartPose.m_171419_(2.5F, 0.0F, 0.0F));
        left.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(0, 103).m_171488_(-3.0F, -2.0F, -1.0F, 6.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 1.0F, 0.0F, 0.0F, -0.1309F));

        PartDefinition rightarm = body.m_171599_("rightarm", CubeListBuilder.m_171558_().m_171514_(94, 73).m_171488_(-5.0F, 1.0F, -2.0F, 5.0F, 8.0F, 4.0F, new CubeDeformation(0.0F))
        .m_171514_(68, 81).m_171488_(-6.0F, 0.0F, -3.0F, 7.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-5.0F, -16.0F, 2.0F));
        rightarm.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(84, 12).m_171488_(-6.0F, -5.0F, 0.0F, 12.0F, 10.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.0F, 0.0F, 0.0F, 0.0F, 0.4363F, 0.0F));

        PartDefinition righthand = rightarm.m_171599_("righthand", CubeListBuilder.m_171558_().m_171514_(42, 96).m_171488_(-2.0F, 0.0F, -2.0F, 5.0F, 8.0F, 4.0F, new CubeDeformation(0.0F))
        .m_171514_(68, 93).m_171488_(-2.9F, -1.0F, -2.5F, 6.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-3.0F, 9.0F, 0.0F));
        PartDefinition fazhang = righthand.m_171599_("fazhang", CubeListBuilder.m_171558_().m_171514_(60, 78).m_171488_(-1.0F, -11.0F, -1.0F, 2.0F, 34.0F, 2.0F, new CubeDeformation(0.0F))
        .m_171514_(118, 2).m_171488_(-3.5F, -30.0F, 0.0F, 2.0F, 11.0F, 0.0F, new CubeDeformation(0.0F))
        .m_171514_(122, 2).m_171488_(1.5F, -30.0F, 0.0F, 2.0F, 11.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.5F, 6.0F, 0.0F, 1.5708F, 0.0F, 0.0F));
        fazhang.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(92, 52).m_171488_(-5.0F, -5.0F, -1.0F, 10.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, -16.0F, 0.5F, 0.0F, 0.0F, 0.7854F));
        // hexin has no cubes, so it draws nothing; it only marks a point 15 units along fazhang
        // that translateToCore and hexin() expose.
        fazhang.m_171599_("hexin", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -15.0F, 0.0F));

        PartDefinition leftarm = body.m_171599_("leftarm", CubeListBuilder.m_171558_().m_171514_(84, 0).m_171488_(-1.0F, 0.0F, -3.0F, 7.0F, 6.0F, 6.0F, new CubeDeformation(0.0F))
        .m_171514_(90, 93).m_171488_(0.0F, 1.0F, -2.0F, 5.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(5.0F, -16.0F, 2.0F));
        leftarm.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(0, 89).m_171488_(-6.0F, -5.0F, 0.0F, 12.0F, 10.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(6.0F, 0.0F, 0.0F, 0.0F, -0.4363F, 0.0F));
        leftarm.m_171599_("lefthand", CubeListBuilder.m_171558_().m_171514_(92, 63).m_171488_(-3.1F, -1.0F, -3.0F, 6.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
        .m_171514_(24, 96).m_171488_(-3.0F, 0.0F, -2.5F, 5.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(3.0F, 9.0F, 0.5F));

        // leg has no cubes of its own and only groups the four leg parts under one pose.
        PartDefinition leg = root.m_171599_("leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -20.0F, 0.0F));
        PartDefinition leg1 = leg.m_171599_("leg1", CubeListBuilder.m_171558_(), PartPose.m_171419_(4.0F, 1.0F, 0.0F));
        leg1.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(40, 30).m_171488_(-6.0F, 0.0F, -2.0F, 12.0F, 20.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.0F, -1.0F, -1.0F, -0.2182F, 0.0F, 0.0F));
        PartDefinition leg2 = leg.m_171599_("leg2", CubeListBuilder.m_171558_(), PartPose.m_171419_(4.0F, 1.0F, 0.0F));
        leg2.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(36, 54).m_171488_(-6.0F, 0.0F, -2.0F, 12.0F, 20.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.0F, -1.0F, 1.0F, 0.2618F, 0.0F, 0.0F));
        PartDefinition leg3 = leg.m_171599_("leg3", CubeListBuilder.m_171558_(), PartPose.m_171419_(4.0F, 1.0F, 0.0F));
        leg3.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(68, 54).m_171488_(-2.0F, 0.0F, -4.0F, 4.0F, 19.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, -0.2F, 0.0F, 0.0F, 0.0F, 0.2618F));
        PartDefinition leg4 = leg.m_171599_("leg4", CubeListBuilder.m_171558_(), PartPose.m_171419_(-4.0F, 1.0F, 0.0F));
        leg4.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(60, 0).m_171488_(-2.0F, 0.0F, -4.0F, 4.0F, 19.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, -0.2F, 0.0F, 0.0F, 0.0F, -0.2618F));

        PartDefinition peishi1 = root.m_171599_("peishi1", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, -33.0F, 9.0F));
        peishi1.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-15.0F, -15.0F, 0.0F, 30.0F, 30.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, -0.7854F));

        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }

    @Override
    public void m_6973_(Primastarch entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Runs m_233569_ over the parts from root before any animation is applied; the head lines
        // at the end add onto the current rotation with +=, so they rely on this pass to start
        // from the same pose each frame.
        this.root.m_171331_().forEach(ModelPart::m_233569_);

        // Fraction of the current tick, kept in 0..1; for example ageInTicks 100.4 with f_19797_
        // 100 gives 0.4, and any gap above a whole tick is capped at 1.
        float partialTick = Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F);
        int action = entity.getPontiffAction();
        // The death branch is taken either when m_21224_ is true or when the action is
        // ACTION_DEATH, so either source alone shows the death animation.
        renderingDeath = entity.m_21224_() || action == ACTION_DEATH;
        // Negative tick values from the entity are raised to 0 so no animation is sampled before
        // its start.
        float actionTicks = Math.max(0.0F, entity.getPontiffActionTicks(partialTick));
        // During ACTION_DEATH the action timer drives the death animation; otherwise f_20919_ plus
        // the tick fraction is used, for example 12 and 0.5 give 12.5.
        float deathTicks = action == ACTION_DEATH ? actionTicks : entity.f_20919_ + partialTick;
        float whiteHoleTicks = Math.max(0.0F, entity.getWhiteHoleAnimationTicks(partialTick));

        if (renderingDeath) {
            play(PrimastarchDeathAnimations.ANIMATION, deathTicks);
        } else if (action == ACTION_MELEE) {
            play(PrimastarchMeleeAnimations.ANIMATION, actionTicks);
        } else if (action == ACTION_CAST || whiteHoleTicks > 0.0F) {
            // Skill id picks which cast animation plays
            int skillId = entity.getSkillId();
            // Skills 7 and 10 give the third cast animation, 3 and 4 the second, and every other
            // id, including 0, the first.
            AnimationDefinition cast = skillId == 7
                    || skillId == 10
                    ? PrimastarchCastAnimations.ANIMATION_3
                    : skillId == 3
                    || skillId == 4
                    ? PrimastarchCastAnimations.ANIMATION_2
                    : PrimastarchCastAnimations.ANIMATION_1;
            // Taking the larger of the two timers keeps the cast animation running while the white
            // hole timer is still positive after the action timer has stopped.
            play(cast, Math.max(actionTicks, whiteHoleTicks));
        } else if (limbSwingAmount > 0.001F) {
            // Walking is timed by limbSwing rather than age, so its pace follows how far the limbs
            // have swung.
            play(PrimastarchWalkAnimations.ANIMATION, limbSwing);
        } else {
            play(PrimastarchIdleAnimations.ANIMATION, ageInTicks);
        }

        // Head look is skipped during death so the death animation alone controls the head.
        if (!renderingDeath) {
            // Yaw is limited to 45 degrees either way and converted to radians; a netHeadYaw of 60
            // is capped at 45 and adds about 0.785 to the head's rotation.
            this.head.f_104204_ += Mth.m_14036_(netHeadYaw, -45.0F, 45.0F) * ((float) Math.PI / 180F);
            // Pitch is limited to 35 degrees either way, converted the same way.
            this.head.f_104203_ += Mth.m_14036_(headPitch, -35.0F, 35.0F) * ((float) Math.PI / 180F);
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        // While renderingDeath is set, f_118083_ replaces the caller's overlay, so the death pose
        // ignores any overlay the caller passes.
        super.m_7695_(poseStack, buffer, packedLight, renderingDeath ? OverlayTexture.f_118083_ : packedOverlay,
                red, green, blue, alpha);
    }

    private void play(AnimationDefinition animation, float ticks) {
        // Scales ticks by 50 before truncating to a long, so 2.5 ticks become 125 and 10 ticks
        // become 500.
        KeyframeAnimations.m_232319_(this, animation, (long) (ticks * 50.0F), 1.0F, ANIMATION_VECTOR_CACHE);
    }
}
