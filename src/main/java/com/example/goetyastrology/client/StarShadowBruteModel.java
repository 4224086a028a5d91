/*
 * Defines the star shadow brute's cube geometry and poses it with keyframe animations each frame.
 * createBodyLayer builds the part tree on a 128 by 128 texture, and the renderer bakes that tree
 * and passes it in as root. Each setup call first resets every part, then picks one animation: an
 * attack chosen by the entity's action number and timed from the tick that action began, a walk
 * driven by limb swing, or an idle timed by entity age. One model instance serves every brute, so
 * action start times are kept per entity in a weak map, not in the model's fields.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarShadowBrute;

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

public class StarShadowBruteModel extends HierarchicalModel<StarShadowBrute> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "star_shadow_brute"), "main");
    /**
     * Scratch vector handed to every keyframe evaluation so posing allocates nothing; it is
     * overwritten on each call.
     */
    private static final Vector3f VEC = new Vector3f();
    /**
     * Cap on the limb swing amount fed to the walk animation; 0.4 times the 2.5 scale factor used
     * below is exactly 1.0, so walking never blends past full strength.
     */
    private static final float MAX_WALK_AMOUNT = 0.4F;

    private final ModelPart root;
    /**
     * Working copies of one entity's state, reloaded from animStates at the start of every setup
     * call, so nothing in them carries over from one entity to the next.
     */
    private int lastAction = -1;
    private int animStartTick;
    /**
     * Per-entity last action and start tick, loaded into the fields above for each setup call.
     */
    private final Map<StarShadowBrute, int[]> animStates = new WeakHashMap<>();

    public StarShadowBruteModel(ModelPart root) {
        // The parent keeps this factory and uses it to turn the texture location into the render
        // type the model is drawn with.
        super(RenderType::m_110458_);
        this.root = root;
    }

    /**
     * Returns the baked tree, which the parent uses to reset parts and to find animated parts by
     * name.
     */
    @Override public ModelPart m_142109_() { return this.root; }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // bone1 sits 12 units down from the origin; bone2, head, bone3 and the empty effect node
        // all hang from it, so moving bone1 moves the whole figure.
        PartDefinition bone1 = root.m_171599_("bone1", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0F, 12.0F, 0.0F));
        PartDefinition bone2 = bone1.m_171599_("bone2", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0F, -0.0F, 0.0F));
        bone2.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-4.0F, -12.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(38, 29).m_171488_(-4.0F, -2.0F, -2.5F, 8.0F, 2.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(38, 37).m_171488_(-4.0F, -12.0F, -2.5F, 8.0F, 7.0F, 5.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.0F, -0.0F, 0.0F));
        PartDefinition rightarm = bone2.m_171599_("rightarm", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-4.0F, 1.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(20, 54).m_171488_(-5.0F, -0.0F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 64).m_171488_(-4.5F, 8.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(49, 11).m_171488_(-5.5F, -0.5F, -1.0F, 4.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-4.0F, -13.0F, 0.0F));
        // Three flat 2 by 2 quads with no depth at the end of the right arm, tilted -0.4363
        // radians (about 25 degrees); the left arm's set mirrors them at +0.4363.
        rightarm.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(0, 101).m_171488_(-0.7F, 0.0F, -0.5F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 101).m_171488_(-1.0F, 0.0F, 1.0F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 101).m_171488_(-0.7F, 0.0F, 2.5F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(-4.0F, 13.0F, -1.0F, 0.0F, 0.0F, -0.4363F));
        PartDefinition leftarm = bone2.m_171599_("leftarm", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171488_(-0.0F, 1.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 54).m_171488_(-0.0F, -0.0F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(20, 64).m_171488_(-0.5F, 8.5F, -2.5F, 5.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(61, 11).m_171488_(1.5F, -0.5F, -1.0F, 4.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(4.0F, -13.0F, 0.0F));
        leftarm.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(0, 94).m_171488_(-1.5F, 0.0F, -0.5F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 94).m_171488_(-1.5F, 0.0F, 2.5F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 94).m_171488_(-1.0F, 0.0F, 1.0F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171423_(4.0F, 13.0F, -1.0F, 0.0F, 0.0F, 0.4363F));
        // The head hangs from bone1, not bone2, so rotating bone2 turns the torso and arms without
        // carrying the head along.
        PartDefinition head = bone1.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(2, 96).m_171488_(-1.0F, -9.0F, -3.0F, 2.0F, 8.0F, 8.0F, new CubeDeformation(0.0F))
                .m_171514_(0, 112).m_171488_(-3.5F, -7.5F, -3.5F, 7.0F, 7.0F, 7.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.0F, -12.0F, 0.0F));
        // The pairs r7/r8 and r9/r10 mirror each other in x and in y rotation, at ±0.2618 radians
        // (about 15 degrees).
        head.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(61, 0).m_171488_(-1.0F, -6.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.5F, -4.0F, -3.0F, 0.4363F, -0.2618F, 0.0F));
        head.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(61, 0).m_171488_(-1.0F, -6.0F, -1.0F, 2.0F, 6.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.5F, -4.0F, -3.0F, 0.4363F, 0.2618F, 0.0F));
        head.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(72, 0).m_171488_(-0.5F, -3.5F, -2.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.5F, -9.0F, -4.0F, -0.2618F, 0.2618F, 0.0F));
        head.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(72, 0).m_171488_(-0.5F, -3.5F, -2.0F, 1.0F, 4.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(4.5F, -9.0F, -4.0F, -0.2618F, -0.2618F, 0.0F));
        // bone3 sits 2 units back; the legs are moved 2 forward from it and the two flat panels 0
        // and 4, so the legs land at z 0 and the panels at -2 and +2, in front of and behind them.
        PartDefinition bone3 = bone1.m_171599_("bone3", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0F, -0.0F, -2.0F));
        bone3.m_171599_("peishi1", CubeListBuilder.m_171558_().m_171514_(49, 1).m_171488_(-3.0F, -0.0F, -0.2F, 6.0F, 8.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.0F, -0.0F, 0.0F));
        bone3.m_171599_("peishi2", CubeListBuilder.m_171558_().m_171514_(49, 1).m_171488_(-3.0F, -0.0F, 0.2F, 6.0F, 8.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.0F, -0.0F, 4.0F));
        bone3.m_171599_("leftleg", CubeListBuilder.m_171558_().m_171514_(16, 32).m_171488_(-0.0F, -0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.0F, -0.0F, 2.0F));
        bone3.m_171599_("rightleg", CubeListBuilder.m_171558_().m_171514_(24, 16).m_171488_(-4.0F, -0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.0F, -0.0F, 2.0F));
        // Adds a named node that holds no cubes.
        bone1.m_171599_("效果", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 0.0F, 0.0F));
        // UV offsets reach as far as 0,112 with 7-unit boxes, so this texture size has to stay at
        // least 128 in each direction.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public void m_6973_(StarShadowBrute entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        // Reset comes first because keyframe animation adds onto the current pose; without it,
        // offsets from the previous frame or another entity would pile up.
        this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
        // Fraction of the current tick already elapsed: ageInTicks 103.4 with tick count 103 gives
        // 0.4, and the clamp keeps it between 0 and 1.
        float partialTick = Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F);

        int action = entity.getAction();
        // A brute seen for the first time starts with last action -1, so a real action on that
        // first call counts as a change and records the current tick as its start.
        int[] state = this.animStates.computeIfAbsent(entity, e -> new int[]{-1, 0});
        this.lastAction = state[0];
        this.animStartTick = state[1];
        // On a change, the start tick goes both into the fields and back into the map's array, so
        // this entity's later frames measure from the same start.
        if (action != this.lastAction) {
            this.lastAction = action;
            this.animStartTick = entity.f_19797_;
            state[0] = action;
            state[1] = entity.f_19797_;
        }
        // Action 0 means no attack; any other value is timed from its own start tick.
        if (action != 0) {
            // Elapsed attack time: started at tick 100, now at tick 103 with partial 0.4, this
            // gives 3.4 ticks; the max holds it at 0 if the tick count is below the stored start.
            float ticks = Math.max(0.0F, entity.f_19797_ - this.animStartTick) + partialTick;
            // Values other than 1, 2 and 3 match no case, so the parts stay in their reset pose
            // for that frame.
            switch (action) {
                case 1 -> this.play(StarShadowBruteAnimations.ATTACK, ticks);
                case 2 -> this.play(StarShadowBruteAnimations.ATTACK2, ticks);
                case 3 -> this.play(StarShadowBruteAnimations.ATTACK3, ticks);
            }
        } else if (limbSwingAmount > 0.001F) {
            this.m_267799_(StarShadowBruteAnimations.MOVE, limbSwing, Math.min(limbSwingAmount, MAX_WALK_AMOUNT), 1.0F, 2.5F);
        } else {
            // Idle is timed by entity age instead of a stored start, so it continues smoothly
            // across the frames where an attack ends.
            this.play(StarShadowBruteAnimations.STAND, ageInTicks);
        }
    }

    private void play(AnimationDefinition anim, float ticks) {
        // Converts ticks to milliseconds at 50 per tick: 3.4 ticks becomes 170 ms, and the cast
        // drops any fractional millisecond. A scale of 1.0 applies the keyframes at full strength.
        KeyframeAnimations.m_232319_(this, anim, (long)(ticks * 50.0F), 1.0F, VEC);
    }
}
