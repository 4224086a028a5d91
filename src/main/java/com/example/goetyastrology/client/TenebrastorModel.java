/*
 * Defines the Tenebrastor's jointed mesh and poses it each frame from the entity's action id and
 * its movement. createBodyLayer builds the part tree that the renderer bakes into the root passed
 * to the constructor. Each animation call first resets every part, then applies one keyframe clip.
 * A single model instance poses all Tenebrastors, so the tick at which the current action began is
 * kept per entity in a weak map and loaded before use. Non-zero actions play timed clips, some
 * chained after a fixed tick count; action 0 falls back to a capped walk cycle or a looping stand
 * clip.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Tenebrastor;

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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Vector3f;

import java.util.Map;
import java.util.WeakHashMap;

public class TenebrastorModel extends HierarchicalModel<Tenebrastor> {

    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "tenebrastor"), "main");

    /**
     * Shared scratch vector handed to every keyframe evaluation; it is static, so all instances
     * write into the same object.
     */
    private static final Vector3f VEC = new Vector3f();
    /**
     * Upper bound on the swing amount fed to the walk clip, so a swing amount of 0.7 is played as
     * 0.4.
     */
    private static final float MAX_WALK_AMOUNT = 0.4F;

    private final ModelPart root;
    /**
     * Mirror of the current entity's stored action and start tick, reloaded from actionStates at
     * the start of every animation call.
     */
    private int lastAction = -1;
    private int animStartTick;
    /**
     * Last action and its start tick for each entity, because one model renders every entity.
     */
    private final Map<Tenebrastor, int[]> actionStates = new WeakHashMap<>();

    /**
     * bakedRoot is the part tree baked from createBodyLayer's definition; the renderer obtains it
     * through MODEL_LAYER.
     */
    public TenebrastorModel(ModelPart bakedRoot) {
        super(RenderType::m_110458_);
        this.root = bakedRoot;
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }

    /**
     * Body and leg both hang from the root at y 11, while arms, hands and head are children of
     * body, so they follow any body movement. The texture sheet is 128 by 128.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        PartDefinition body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(28, 16).m_171488_(-4.0F, -11.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 50).m_171488_(-4.0F, -1.0F, -2.5F, 8.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.0F, 11.0F, 0.0F));

        PartDefinition rightarm = body.m_171599_("rightarm", CubeListBuilder.m_171558_().m_171514_(26, 50).m_171488_(-3.0F, -0.0F, -2.0F, 3.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-4.0F, -11.0F, 0.0F));

        rightarm.m_171599_("righthand", CubeListBuilder.m_171558_().m_171514_(56, 0).m_171488_(-2.0F, 4.0F, -2.0F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(52, 16).m_171488_(-3.0F, -1.0F, -2.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-1.0F, 7.0F, 0.0F));

        PartDefinition leftarm = body.m_171599_("leftarm", CubeListBuilder.m_171558_().m_171514_(40, 50).m_171488_(-0.0F, -0.0F, -2.0F, 3.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(4.0F, -11.0F, 0.0F));

        leftarm.m_171599_("lefthand", CubeListBuilder.m_171558_().m_171514_(52, 25).m_171488_(-1.0F, 4.0F, -2.0F, 3.0F, 1.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(54, 50).m_171488_(-1.0F, -1.0F, -2.0F, 4.0F, 5.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(1.0F, 7.0F, 0.0F));

        PartDefinition head = body.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-3.0F, -7.0F, -4.0F, 7.0F, 7.0F, 7.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 0).m_171488_(-3.5F, -7.5F, -4.5F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.5F, -11.5F, 0.5F));

        // meimao carries no cubes of its own and only groups the two flat, zero-depth cubes below,
        // so both can be moved together through the head.
        PartDefinition meimao = head.m_171599_("meimao", CubeListBuilder.m_171558_(), PartPose.m_171419_(3.4F, -3.0F, -3.6F));

        meimao.m_171599_("left", CubeListBuilder.m_171558_().m_171514_(0, 57).m_171488_(-2.0F, -1.0F, -1.0F, 4.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.0F, -0.0F, 0.0F));

        meimao.m_171599_("right", CubeListBuilder.m_171558_().m_171514_(0, 59).m_171488_(-1.8F, -1.0F, -1.0F, 4.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-6.0F, -0.0F, 0.0F));

        PartDefinition leg = partdefinition.m_171599_("leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0F, 11.0F, 0.0F));

        // The four leg slabs are tilted in radians: 0.2618 is about 15 degrees, 0.1309 about 7.5
        // degrees and 0.1745 about 10 degrees.
        leg.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-4.0F, 0.0F, 0.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0F, 1.0F, -1.0F, 0.2618F, 0.0F, 0.0F));

        leg.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(0, 30).m_171488_(-4.0F, -0.0F, -4.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0F, 0.5F, 1.0F, -0.1309F, 0.0F, 0.0F));

        leg.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(24, 32).m_171488_(0.0F, -0.0F, -3.0F, 2.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.0F, 0.5F, 0.0F, 0.0F, 0.0F, -0.1745F));

        leg.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(40, 32).m_171488_(-2.0F, -0.0F, -3.0F, 2.0F, 12.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.0F, 0.5F, 0.0F, 0.0F, 0.0F, 0.1745F));

        return LayerDefinition.m_171565_(meshdefinition, 128, 128);
    }

    @Override
    public void m_6973_(Tenebrastor entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // The keyframe steps add onto each part's current pose, so without this reset the previous
        // frame's pose, possibly another entity's, would pile up.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);

        // ageInTicks is the tick count plus the frame fraction, so 105.3 minus tick 105 gives 0.3;
        // the clamp keeps the fraction within 0 to 1.
        float partialTick = Mth.m_14036_(ageInTicks - (float) entity.f_19797_, 0.0F, 1.0F);
        int action = entity.getAction();

        // restart the action animation whenever the action changes
        int[] state = this.actionStates.computeIfAbsent(entity, e -> new int[]{-1, 0});
        this.lastAction = state[0];
        this.animStartTick = state[1];
        if (action != this.lastAction) {
            this.lastAction = action;
            this.animStartTick = entity.f_19797_;
            state[0] = action;
            state[1] = entity.f_19797_;
        }

        if (action != 0) {
            // Ticks since the action began, plus the frame fraction: with a start at 200, tick 207
            // and fraction 0.5, t is 7.5. The max stops t from going negative if the tick count is
            // below the stored start.
            float t = Math.max(0.0F, (float) (entity.f_19797_ - this.animStartTick)) + partialTick;
            switch (action) {
                case 1 -> {
                    // Action 1 plays QIDAO for its first 10 ticks, then QIDAO2 with time rebased
                    // to that point, so t 12.5 plays QIDAO2 at 2.5.
                    if (t < 10.0F) this.play(TenebrastorAnimations.QIDAO, t);
                    else this.play(TenebrastorAnimations.QIDAO2, t - 10.0F);
                }
                case 2 -> this.play(TenebrastorAnimations.QIDAO3, t);
                case 3 -> {
                    // Action 3 switches clips the same way, at 15 ticks.
                    if (t < 15.0F) this.play(TenebrastorAnimations.SHIFA_KAISHI, t);
                    else this.play(TenebrastorAnimations.SHIFA2, t - 15.0F);
                }
                case 4 -> this.play(TenebrastorAnimations.SHIFA_JIESHU, t);
                // Other action ids apply no clip and leave the parts in the reset pose.
                default -> {
                }
            }
        } else if (limbSwingAmount > 0.001F) {
            // The walk clip is used only while moving noticeably and with no action running.
            this.m_267799_(TenebrastorAnimations.MOVE, limbSwing, Math.min(limbSwingAmount, MAX_WALK_AMOUNT), 1.0F, 2.5F);
        } else {
            // Idle time comes from ageInTicks rather than from an action start, so the stand clip
            // runs on without restarting.
            this.play(TenebrastorAnimations.STAND, ageInTicks);
        }
    }

    private void play(AnimationDefinition anim, float ticks) {
        // Clip time is given in milliseconds: 20 ticks per second makes one tick 50 ms, so 10
        // ticks becomes 500, with the fraction truncated by the cast.
        KeyframeAnimations.m_232319_(this, anim, (long) (ticks * 50.0F), 1.0F, VEC);
    }
}
