/*
 * Defines the gargoyle's cube mesh and drives it each frame from the entity's pose number.
 * createBodyLayer builds a tree of named parts whose offsets add up from a root pivot, and the
 * constructor looks those same names up, so the two must stay in step. Each call to m_6973_ resets
 * every part and reads, from a per-entity record in a weak map, how long the entity has held its
 * current pose. It then plays the matching keyframe clip and writes the head's two rotation fields
 * from the look angles. One-shot clips are timed from the pose switch; looping ones are timed from
 * ageInTicks.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.GargoyleBody;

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
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 露娜嘉莱石像的动画模型（贴图 256×256）。
 *
 * <p><b>层级</b>（父 → 子）：
 * <ul>
 *   <li>{@code root} — 枢轴骨，Y=24</li>
 *   <li>{@code body} — 躯干
 *     <ul>
 *       <li>{@code head} → {@code eye} / {@code eye2} / {@code eye3} / {@code bone}（下颌）</li>
 *       <li>{@code leftarm} → {@code bone7}</li>
 *       <li>{@code rightarm} → {@code bone6}</li>
 *       <li>{@code bone2}（左翼）→ {@code bone3}</li>
 *       <li>{@code bone4}（右翼）→ {@code bone5}</li>
 *       <li>{@code downbody} → {@code rightleg} / {@code leftleg}</li>
 *     </ul>
 *   </li>
 *   <li>{@code under} — 与 body 并列的基座台</li>
 * </ul>
 *
 * <p>按实体姿态编号播放 {@link LunaticGargoyleAnimations} 中的片段。
 */
public class LunaticGargoyleModel<T extends LivingEntity & GargoyleBody> extends HierarchicalModel<T> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "lunatic_gargoyle"), "main");
    /** 复用的 KeyframeAnimations 临时缓冲，避免每帧分配。 */
    private static final Vector3f VEC = new Vector3f();

    /**
     * Holds the part named root inside the baked tree, not the tree's top part passed to the
     * constructor; m_142109_ returns it, so the reset walk in m_6973_ starts here.
     */
    private final ModelPart root;
    private final ModelPart body;
    /**
     * The only part field that m_6973_ writes to directly, after the clip has run.
     */
    private final ModelPart head;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    private final ModelPart jaw;

    /** 跟踪状态切换，记录 tickCount 以保证每段动画均从拍 0 起。 */
    private int lastPose = Integer.MIN_VALUE;
    /**
     * lastPose and poseStartTick are scratch copies reloaded from poseStates on every call; the
     * map entry is what persists, so several entities drawn with one model keep separate timings.
     */
    private int poseStartTick;
    /** 每个实体各自的 {lastPose, poseStartTick}，共享模型实例时互不干扰。 */
    private final Map<LivingEntity, int[]> poseStates = new WeakHashMap<>();

    /**
     * Resolves parts by the names and parent chain that createBodyLayer declares: root, then body
     * beneath it, then head, arms and wings (bone2 left, bone4 right) beneath body, and the jaw
     * (bone) beneath head. Renaming a part there means renaming it here.
     */
    public LunaticGargoyleModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.root = root.m_171324_("root");
        this.body = this.root.m_171324_("body");
        this.head = body.m_171324_("head");
        this.jaw = head.m_171324_("bone");
        this.leftArm = body.m_171324_("leftarm");
        this.rightArm = body.m_171324_("rightarm");
        this.leftWing = body.m_171324_("bone2");
        this.rightWing = body.m_171324_("bone4");
    }

    /**
     * Offsets are relative to the parent and add up: root sits at Y 24, body at -29 from it (Y
     * -5), and head at -16 from body (Y -21). The pedestal under hangs at -28 from root (Y -4),
     * and its base cube runs from 20 to 28 locally, so its bottom lands at Y 24, level with the
     * root pivot.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition partdefinition = mesh.m_171576_();

        PartDefinition root = partdefinition.m_171599_("root",
                CubeListBuilder.m_171558_(),
                PartPose.m_171419_(0.0F, 24.0F, 0.0F));

        // ================= Body =================
        PartDefinition body = root.m_171599_("body",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 57)
                        .m_171488_(-10.0F, -20.0F, -10.0F, 20.0F, 20.0F, 19.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -29.0F, 0.0F));

        // ================ Wings ================
        // Wing Left
        {
            // Left wing root, pivoted 8 to the side and 21 above the body's origin: 1 above the
            // body's top face at -20 and near its back face at Z 9.
            PartDefinition bone2 = body.m_171599_("bone2",
                    CubeListBuilder.m_171558_()
                            .m_171514_(188, 0)
                            .m_171488_(-2.0F, -19.0F, -2.0F, 4.0F, 20.0F, 4.0F, new CubeDeformation(0.0F))
                            .m_171514_(48, 150)
                            .m_171488_(-1.0F, -19.0F, 2.0F, 2.0F, 19.0F, 14.0F, new CubeDeformation(0.0F)),
                    PartPose.m_171419_(8.0F, -21.0F, 7.0F));

            // Outer wing segment. Its pivot at -20 plus a cube from -33 to 1 gives a span of -53
            // to -19 in bone2's space, so it starts exactly where bone2's cube (-19 to 1) ends.
            bone2.m_171599_("bone3",
                    CubeListBuilder.m_171558_()
                            .m_171514_(204, 0)
                            .m_171488_(-2.0F, -33.0F, -2.0F, 4.0F, 34.0F, 4.0F, new CubeDeformation(0.0F))
                            .m_171514_(0, 126)
                            .m_171488_(-1.0F, -33.0F, 2.0F, 2.0F, 34.0F, 22.0F, new CubeDeformation(0.0F)),
                    PartPose.m_171419_(0.0F, -20.0F, 0.0F));
        }

        // Wing Right（左翼的镜像）
        {
            // Uses the same texture offsets, cube sizes and pivot height as the left wing, with
            // the X offset negated. Each cube is bracketed by m_171480_ and m_171555_(false), the
            // pairing that every right-hand or mirrored part in this method uses so the setting
            // covers only that cube.
            PartDefinition bone4 = body.m_171599_("bone4",
                    CubeListBuilder.m_171558_()
                            .m_171514_(188, 0)
                            .m_171480_()
                            .m_171488_(-2.0F, -19.0F, -2.0F, 4.0F, 20.0F, 4.0F, new CubeDeformation(0.0F))
                            .m_171555_(false)
                            .m_171514_(48, 150)
                            .m_171480_()
                            .m_171488_(-1.0F, -19.0F, 2.0F, 2.0F, 19.0F, 14.0F, new CubeDeformation(0.0F))
                            .m_171555_(false),
                    PartPose.m_171419_(-8.0F, -21.0F, 7.0F));

            bone4.m_171599_("bone5",
                    CubeListBuilder.m_171558_()
                            .m_171514_(204, 0)
                            .m_171480_()
                            .m_171488_(-2.0F, -33.0F, -2.0F, 4.0F, 34.0F, 4.0F, new CubeDeformation(0.0F))
                            .m_171555_(false)
                            .m_171514_(0, 126)
                            .m_171480_()
                            .m_171488_(-1.0F, -33.0F, 2.0F, 2.0F, 34.0F, 22.0F, new CubeDeformation(0.0F))
                            .m_171555_(false),
                    PartPose.m_171419_(0.0F, -20.0F, 0.0F));
        }

        // ================= Head =================
        PartDefinition head = body.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-9.0F, -9.0F, -16.0F, 18.0F, 20.0F, 16.0F, new CubeDeformation(0.0F))
                        .m_171514_(68, 25)
                        .m_171488_(9.0F, -5.0F, -10.0F, 9.0F, 9.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(100, 28)
                        .m_171488_(13.0F, -11.0F, -10.0F, 5.0F, 6.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(106, 0)
                        .m_171488_(13.0F, -13.0F, -9.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(106, 32)
                        .m_171488_(17.0F, -12.0F, -6.0F, 1.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
                        .m_171514_(100, 8)
                        .m_171488_(-18.0F, -15.0F, -10.0F, 5.0F, 10.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(68, 9)
                        .m_171488_(-18.0F, -5.0F, -10.0F, 9.0F, 9.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(18, 0)
                        .m_171488_(-9.0F, 8.0F, -16.0F, 18.0F, 0.0F, 16.0F, new CubeDeformation(0.0F))
                        .m_171514_(70, 0)
                        .m_171488_(-9.0F, 8.0F, -0.02F, 18.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -16.0F, -10.0F));

        // 眼：贴在前脸（Z=-16）稍前方的平面片
        head.m_171599_("eye",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 4)
                        .m_171488_(-2.0F, -1.5F, 0.0F, 4.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 4.5F, -16.02F));

        // The two small eyes share texture offset (2,2) and sit at X -8 and 8, 4.5 below the
        // central eye. Like that eye, their Z of -16.02 keeps the zero-depth plane just off the
        // face at -16 so the two surfaces do not coincide.
        head.m_171599_("eye2",
                CubeListBuilder.m_171558_()
                        .m_171514_(2, 2)
                        .m_171488_(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-8.0F, 9.0F, -16.02F));

        head.m_171599_("eye3",
                CubeListBuilder.m_171558_()
                        .m_171514_(2, 2)
                        .m_171480_()
                        .m_171488_(-1.0F, -1.0F, 0.0F, 2.0F, 2.0F, 0.0F, new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171419_(8.0F, 9.0F, -16.02F));

        // ================= Jaw (Bone) =================
        // 下颌：贴图上位于 (0,36)。
        head.m_171599_("bone",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 36)
                        .m_171488_(-9.0F, 0.0F, -16.0F, 18.0F, 5.0F, 16.0F, new CubeDeformation(0.0F))
                        .m_171514_(18, 0)
                        .m_171488_(-9.0F, 2.0F, -16.0F, 18.0F, 0.0F, 16.0F, new CubeDeformation(0.0F))
                        .m_171514_(70, 3)
                        .m_171488_(-9.0F, 0.0F, -0.02F, 18.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 11.0F, 0.0F));

        // ================= Arms =================
        PartDefinition leftarm = body.m_171599_("leftarm",
                CubeListBuilder.m_171558_()
                        .m_171514_(78, 69)
                        .m_171488_(0.0F, -7.0F, -6.0F, 12.0F, 15.0F, 12.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(10.0F, -15.0F, -5.0F));
        // Pivot (6, 8) is the centre-bottom of the upper arm, whose cube spans X 0..12 and Y
        // -7..8, so the forearm hangs from the arm's lower end.
        leftarm.m_171599_("bone7",
                CubeListBuilder.m_171558_()
                        .m_171514_(84, 96)
                        .m_171488_(-4.5F, -3.0F, -4.5F, 9.0F, 37.0F, 9.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(6.0F, 8.0F, 0.0F));

        // The cube spans X -12..0 instead of 0..12, so it grows outward on the negative side from
        // a pivot at X -10.
        PartDefinition rightarm = body.m_171599_("rightarm",
                CubeListBuilder.m_171558_()
                        .m_171514_(126, 69)
                        .m_171480_()
                        .m_171488_(-12.0F, -7.0F, -6.0F, 12.0F, 15.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171419_(-10.0F, -15.0F, -5.0F));
        // X -6 is the centre of rightarm's -12..0 cube, and Y 8 is that cube's lower edge.
        rightarm.m_171599_("bone6",
                CubeListBuilder.m_171558_()
                        .m_171514_(130, 96)
                        .m_171480_()
                        .m_171488_(-3.5F, -3.0F, -4.5F, 9.0F, 37.0F, 9.0F, new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171419_(-6.0F, 8.0F, 0.0F));

        // ================= 下身 =================
        PartDefinition downbody = body.m_171599_("downbody",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 183)
                        .m_171488_(-7.0F, 0.0F, -6.0F, 14.0F, 12.0F, 12.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 0.0F, 1.0F));

        // Both legs hang from Y 9 of downbody, 3 above the bottom of its 0..12 cube, at X -10 and
        // 10, outside the cube's ±7 width.
        downbody.m_171599_("rightleg",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 207)
                        .m_171488_(-5.0F, 0.0F, -5.0F, 10.0F, 20.0F, 10.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-10.0F, 9.0F, 0.0F));

        downbody.m_171599_("leftleg",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 207)
                        .m_171480_()
                        .m_171488_(-5.0F, 0.0F, -5.0F, 10.0F, 20.0F, 10.0F, new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171419_(10.0F, 9.0F, 0.0F));

        // ================= 基座台 =================
        // 挂在 root 上，与 body 并列：柱身加底座。
        root.m_171599_("under",
                CubeListBuilder.m_171558_()
                        .m_171514_(23, 96)
                        .m_171488_(-4.0F, -2.0F, -4.0F, 8.0F, 22.0F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(124, 0)
                        .m_171488_(-8.0F, 20.0F, -8.0F, 16.0F, 8.0F, 16.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -28.0F, 0.0F));

        // A box of width w, height h and depth d takes 2(d+w) by d+h texture pixels from its
        // offset, and 256 covers every such region. For example, the legs at (0,207) with 10×20×10
        // reach row 237, and the pedestal base at (124,0) with 16×8×16 reaches column 188.
        return LayerDefinition.m_171565_(mesh, 256, 256);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // 先复位所有部件，再驱动动画。
        root.m_171331_().forEach(ModelPart::m_233569_);

        int pose = entity.getGargoylePose();
        // New entries start at Integer.MIN_VALUE, so the first frame an entity is seen counts as a
        // switch unless its pose is that value. Weak keys let the entry go once the entity is no
        // longer referenced elsewhere.
        int[] state = poseStates.computeIfAbsent(entity, e -> new int[]{Integer.MIN_VALUE, 0});
        lastPose = state[0];
        poseStartTick = state[1];
        // Writing through state updates the array stored in the map, so the start tick survives to
        // the next call. For example, a switch to pose 4 at tickCount 200 stores {4, 200}.
        if (pose != lastPose) {
            lastPose = pose;
            poseStartTick = entity.f_19797_;
            state[0] = pose;
            state[1] = entity.f_19797_;
        }
        // 本帧的 partial tick 与进入当前姿态后经过的 tick 数
        float partial = Mth.m_14036_(ageInTicks - entity.f_19797_, 0.0F, 1.0F);
        // partial is the fraction of the current tick, clamped to 0..1, and max keeps t at zero or
        // above if tickCount is below the stored start. Continuing the example, at tickCount 203
        // with ageInTicks 203.5, partial is 0.5 and t is 3.5.
        float t = Math.max(0.0F, entity.f_19797_ - poseStartTick) + partial;

        // 单次片段按 t 播放，循环片段按 ageInTicks 播放；姿态 0 定格在 WAKE 的首帧。
        switch (pose) {
            // Pose 0 always samples the clip at 0 ms, so the figure stays still whatever the time.
            case 0 -> play(LunaticGargoyleAnimations.WAKE, 0.0F);
            case 1 -> play(LunaticGargoyleAnimations.WAKE, t);
            // Looping clips take ageInTicks, so they keep their phase across pose switches instead
            // of restarting.
            case 3 -> play(LunaticGargoyleAnimations.MOVE, ageInTicks);
            // The speed scales clip time: at t 12 this gives 12 × 50 × 1.6666639 ≈ 1000 ms, where
            // an unscaled clip would be at 600 ms.
            case 4 -> play(LunaticGargoyleAnimations.PLUNGE, t, 1.6666639F);
            case 5 -> play(LunaticGargoyleAnimations.PLUNGE_END, t);
            case 6 -> play(LunaticGargoyleAnimations.BREATH_START, t);
            case 7 -> play(LunaticGargoyleAnimations.BREATH, ageInTicks);
            case 8 -> play(LunaticGargoyleAnimations.BREATH_END, t);
            case 9 -> play(LunaticGargoyleAnimations.DIVE, t);
            case 10 -> play(LunaticGargoyleAnimations.DIVE_LOOP, ageInTicks);
            case 11 -> play(LunaticGargoyleAnimations.DIVE_END, t);
            case 12 -> play(LunaticGargoyleAnimations.DEATH, t);
            // Pose 2 and any number not listed fall through to the idle loop.
            default -> play(LunaticGargoyleAnimations.IDLE, ageInTicks);
        }

        // 0.017453292 is π/180, turning degrees into radians. These assignments come after the
        // clip, so they replace whatever the clip left in these two fields.
        head.f_104204_ = netHeadYaw * 0.017453292F;
        // The pitch is clamped before conversion, limiting it to ±45°, about ±0.785 rad.
        head.f_104203_ = Mth.m_14036_(headPitch, -45.0F, 45.0F) * 0.017453292F;
    }

    private void play(AnimationDefinition definition, float tick) {
        play(definition, tick, 1.0F);
    }

    /**
     * The cast to long drops any fraction of a millisecond, so t 3.5 at speed 1 gives 175 ms.
     */
    private void play(AnimationDefinition definition, float tick, float speed) {
        // tick 换算为毫秒（1 tick = 50 ms）
        KeyframeAnimations.m_232319_(this, definition, (long) (tick * 50.0F * speed), 1.0F, VEC);
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }
}
