/*
 * Defines the star shadow lurker's geometry and poses it each frame with keyframe animations,
 * following the same scheme as the brute model. Each setup call resets all parts, then plays
 * either the single attack animation for any nonzero action, timed from that action's start tick
 * and held at 8.4 ticks, a walk scaled by limb swing, or an idle timed by entity age. Start ticks
 * are stored per entity in a weak map, because one model instance poses every lurker.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarShadowLurker;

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

public class StarShadowLurkerModel extends HierarchicalModel<StarShadowLurker> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "star_shadow_lurker"), "main");
    /**
     * Scratch vector reused by every keyframe evaluation; it is overwritten on each call.
     */
    private static final Vector3f VEC = new Vector3f();
    /**
     * Cap on the limb swing amount: 0.4 times the 2.5 walk scale factor is 1.0, full strength.
     */
    private static final float MAX_WALK_AMOUNT = 0.4F;

    private final ModelPart root;
    /**
     * Working copies reloaded from animStates on every setup call; they hold nothing between
     * entities.
     */
    private int lastAction = -1;
    private int animStartTick;
    /**
     * Per-entity last action and start tick, loaded into the fields above for each setup call.
     */
    private final Map<StarShadowLurker, int[]> animStates = new WeakHashMap<>();

    public StarShadowLurkerModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root;
    }

    @Override
    public ModelPart m_142109_() { return this.root; }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The root bone sits 24 units down. The legs attach directly to it, the arms and body go
        // through bone2, and the head and sword attach to it as well.
        PartDefinition bone = root.m_171599_("bone", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.0F, 24.0F, 0.0F));
        PartDefinition rightleg = bone.m_171599_("rightleg", CubeListBuilder.m_171558_().m_171514_(24, 16)
                .m_171488_(-3.0F, -0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.0F, -12.0F, 1.0F));
        rightleg.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(23, 68)
                .m_171488_(-3.5F, 0.0F, -2.5F, 4.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.1745F));
        PartDefinition leftleg = bone.m_171599_("leftleg", CubeListBuilder.m_171558_().m_171514_(16, 32)
                .m_171488_(-0.0F, -0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(1.0F, -12.0F, 1.0F));
        leftleg.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(41, 18)
                .m_171488_(-0.5F, 0.0F, -2.5F, 4.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(1.0F, -1.0F, 0.0F, 0.0F, 0.0F, -0.1745F));
        // bone2 holds the arms and body, so rotating it turns the torso without moving the head,
        // legs or sword.
        PartDefinition bone2 = bone.m_171599_("bone2", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.0F, -13.0F, 1.0F));
        PartDefinition leftarm = bone2.m_171599_("leftarm", CubeListBuilder.m_171558_().m_171514_(32, 0)
                .m_171488_(-0.0F, -0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(4.0F, -11.0F, 0.0F));
        leftarm.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(0, 49)
                .m_171488_(-4.0F, -6.0F, -1.5F, 5.0F, 6.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(5.0F, 4.0F, -1.0F, 0.0F, 0.0F, -0.2618F));
        bone2.m_171599_("rightarm", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171488_(-4.0F, -0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-4.0F, -11.0F, 0.0F));
        bone2.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-7.0F, -12.0F, -1.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(34, 34).m_171488_(-7.0F, -12.0F, -1.5F, 8.0F, 7.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(22, 52).m_171488_(-7.0F, -2.0F, -1.499F, 8.0F, 2.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(3.0F, 1.0F, -1.0F));
        bone.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(21, 49).m_171488_(-3.5F, -7.5F, -3.5F, 7.0F, 7.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(1.0F, -24.0F, 1.0F));
        // The sword hangs from the root bone and not from an arm, so an arm rotation does not
        // carry it; any sword motion has to come from its own channel.
        bone.m_171599_("sword", CubeListBuilder.m_171558_().m_171514_(0, 68)
                .m_171488_(-0.0F, -2.0F, -17.0F, 0.0F, 4.0F, 11.0F, new CubeDeformation(0.0F))
                .m_171514_(9, 65).m_171488_(-0.5F, -2.0F, -6.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
                .m_171514_(4, 73).m_171488_(-0.5F, -1.0F, -4.0F, 1.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-5.0F, -13.0F, 2.0F));
        // UV offsets reach as far as 23,68 with 5-unit boxes, inside this 128 by 128 texture.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public void m_6973_(StarShadowLurker entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // Reset first: keyframe animation adds onto the current pose, so leftover offsets would
        // otherwise stack from frame to frame.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        // Fraction of the tick already elapsed, for example 0.4 when ageInTicks is 103.4 and the
        // tick count is 103.
        float partialTick = Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F);

        int action = entity.getAction();
        // A new lurker starts with last action -1, so its first real action records the current
        // tick as the start.
        int[] state = this.animStates.computeIfAbsent(entity, e -> new int[]{-1, 0});
        this.lastAction = state[0];
        this.animStartTick = state[1];
        if (action != this.lastAction) {
            this.lastAction = action;
            this.animStartTick = entity.f_19797_;
            // Writing back into the map's array is what keeps the start tick for this entity's
            // later frames.
            state[0] = action;
            state[1] = entity.f_19797_;
        }
        if (action != 0) {
            // Started at tick 100, now at tick 103 with partial 0.4, gives 3.4 ticks; the max
            // holds it at 0 if the tick count is below the start.
            float ticks = Math.max(0.0F, entity.f_19797_ - this.animStartTick) + partialTick;
            // Every nonzero action plays the same attack; the 8.4-tick cap is 420 ms, so playback
            // stops there and holds that pose for as long as the action lasts.
            this.play(StarShadowLurkerAnimations.ATTACK, Math.min(ticks, 8.4F));
        } else if (limbSwingAmount > 0.001F) {
            this.m_267799_(StarShadowLurkerAnimations.MOVE, limbSwing, Math.min(limbSwingAmount, MAX_WALK_AMOUNT), 1.0F, 2.5F);
        } else {
            // Idle is timed by entity age, so it carries on across frames instead of restarting.
            this.play(StarShadowLurkerAnimations.STAND, ageInTicks);
        }
    }

    private void play(AnimationDefinition anim, float ticks) {
        // 50 ms per tick: 8.4 ticks becomes 420 ms, and the cast drops any fractional millisecond.
        KeyframeAnimations.m_232319_(this, anim, (long)(ticks * 50.0F), 1.0F, VEC);
    }
}
