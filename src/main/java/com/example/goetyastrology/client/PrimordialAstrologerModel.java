/*
 * Builds an entity model from a tree of named parts and poses only the head each frame.
 * createBodyLayer lays out the tree on a 128 by 128 texture: head, body, a leg group with four
 * sub-legs, two arms with hands, peishi1, and fazhang, which holds hexin. The constructor receives
 * the root baked from that tree and keeps the head and the nested hexin part, found by the same
 * name strings. The setup override runs m_233569_ over every part, then writes the head angles,
 * and hexin() hands the kept part to callers.
 */
package com.example.goetyastrology.client;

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
import net.minecraft.world.entity.LivingEntity;

public class PrimordialAstrologerModel extends HierarchicalModel<LivingEntity> {
	/**
	 * Layer key with the goety_astrology namespace, the primordial_astrologer path and the layer
	 * name main.
	 */
	public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(new ResourceLocation("goety_astrology", "primordial_astrologer"), "main");
	private final ModelPart root;
	private final ModelPart head;

	private final ModelPart hexin;

	/**
	 * root must carry the part names used in createBodyLayer: "head" directly under root, and
	 * "hexin" under "fazhang". Renaming either part there without changing these strings means the
	 * lookups no longer match.
	 */
	public PrimordialAstrologerModel(ModelPart root) {
		super(RenderType::m_110452_);
		this.root = root;
		this.head = root.m_171324_("head");
		this.hexin = root.m_171324_("fazhang").m_171324_("hexin");
	}

	@Override
	public ModelPart m_142109_() {
		return root;
	}

    /** 法杖上的 hexin 部件。 */
    public ModelPart hexin() {
        return hexin;
    }

	/**
	 * Child coordinates are relative to their parent's pose, and rotation values are in radians.
	 * For example, 0.1309 is 7.5 degrees, 0.2618 is 15, 0.4363 is 25 and 0.7854 is 45.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();

		PartDefinition head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 71).m_171488_(-4.0F, -10.0F, -4.0F, 8.0F, 10.0F, 8.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 89).m_171488_(-1.0F, -3.0F, -6.0F, 2.0F, 4.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 51).m_171488_(-4.5F, -11.0F, -4.1F, 9.0F, 11.0F, 9.0F, new CubeDeformation(0.0F))
		.m_171514_(0, 30).m_171488_(-5.0F, -19.0F, -4.5F, 10.0F, 11.0F, 10.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.0F, -11.0F, 0.0F));

		// cube_r1 and cube_r2 mirror each other: the same box, x offsets of -2.5 and 2.5, and
		// opposite tilts of 0.1309.
		head.m_171599_("cube_r1", CubeListBuilder.m_171558_().m_171514_(0, 99).m_171488_(-3.0F, -2.0F, -1.0F, 6.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-2.5F, -5.5F, -3.2F, 0.0F, 0.0F, -0.1309F));

		head.m_171599_("cube_r2", CubeListBuilder.m_171558_().m_171514_(0, 103).m_171488_(-3.0F, -2.0F, -1.0F, 6.0F, 4.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(2.5F, -5.5F, -3.2F, 0.0F, 0.0F, 0.1309F));

		partdefinition.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(32, 78).m_171488_(-7.0F, -12.0F, -1.0F, 8.0F, 12.0F, 6.0F, new CubeDeformation(0.0F))
		.m_171514_(72, 42).m_171488_(-7.5F, -2.0F, -1.5F, 9.0F, 3.0F, 7.0F, new CubeDeformation(0.0F))
		.m_171514_(72, 27).m_171488_(-7.5F, -15.0F, -1.5F, 9.0F, 8.0F, 7.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(3.0F, 4.0F, -2.0F));

		// leg, leg1, leg2, leg3 and leg4 are built with empty cube lists and only serve as pivots
		// for the cube_r children. leg4's x of -8 and cube_r6's x of +8 cancel, so that cube's
		// pivot ends at leg's x of 4. cube_r5 under leg3 lands at 4 - 8 = -4.
		PartDefinition leg = partdefinition.m_171599_("leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(4.0F, 5.0F, 0.0F));

		PartDefinition leg1 = leg.m_171599_("leg1", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0F, -0.0F, 0.0F));

		leg1.m_171599_("cube_r3", CubeListBuilder.m_171558_().m_171514_(40, 30).m_171488_(-6.0F, -0.0F, -2.0F, 12.0F, 20.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.0F, -1.0F, -1.0F, -0.2182F, 0.0F, 0.0F));

		PartDefinition leg2 = leg.m_171599_("leg2", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0F, -0.0F, 0.0F));

		leg2.m_171599_("cube_r4", CubeListBuilder.m_171558_().m_171514_(36, 54).m_171488_(-6.0F, -0.0F, -2.0F, 12.0F, 20.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-4.0F, -1.0F, 1.0F, 0.2618F, 0.0F, 0.0F));

		PartDefinition leg3 = leg.m_171599_("leg3", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0F, -0.0F, 0.0F));

		leg3.m_171599_("cube_r5", CubeListBuilder.m_171558_().m_171514_(68, 54).m_171488_(-2.0F, -0.0F, -4.0F, 4.0F, 19.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-8.0F, -0.2F, 0.0F, 0.0F, 0.0F, -0.2618F));

		PartDefinition leg4 = leg.m_171599_("leg4", CubeListBuilder.m_171558_(), PartPose.m_171419_(-8.0F, -0.0F, 0.0F));

		leg4.m_171599_("cube_r6", CubeListBuilder.m_171558_().m_171514_(60, 0).m_171488_(-2.0F, -0.0F, -4.0F, 4.0F, 19.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(8.0F, -0.2F, 0.0F, 0.0F, 0.0F, 0.2618F));

		PartDefinition leftarm = partdefinition.m_171599_("leftarm", CubeListBuilder.m_171558_().m_171514_(84, 0).m_171488_(-1.0F, -0.0F, -3.0F, 7.0F, 6.0F, 6.0F, new CubeDeformation(0.0F))
		.m_171514_(90, 93).m_171488_(-0.0F, 1.0F, -2.0F, 5.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(5.0F, -12.0F, 0.0F));

		leftarm.m_171599_("cube_r7", CubeListBuilder.m_171558_().m_171514_(0, 89).m_171488_(-6.0F, -5.0F, 0.0F, 12.0F, 10.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(6.0F, -0.0F, 0.0F, 0.0F, -0.4363F, 0.0F));

		leftarm.m_171599_("lefthand", CubeListBuilder.m_171558_().m_171514_(92, 63).m_171488_(-3.1F, -1.0F, -3.0F, 6.0F, 5.0F, 5.0F, new CubeDeformation(0.0F))
		.m_171514_(24, 96).m_171488_(-3.0F, -0.0F, -2.5F, 5.0F, 8.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(3.0F, 9.0F, 0.5F));

		PartDefinition rightarm = partdefinition.m_171599_("rightarm", CubeListBuilder.m_171558_().m_171514_(94, 73).m_171488_(-5.0F, 1.0F, -2.0F, 5.0F, 8.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(68, 81).m_171488_(-6.0F, -0.0F, -3.0F, 7.0F, 6.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-5.0F, -12.0F, 0.0F));

		rightarm.m_171599_("cube_r8", CubeListBuilder.m_171558_().m_171514_(84, 12).m_171488_(-6.0F, -5.0F, 0.0F, 12.0F, 10.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-6.0F, -0.0F, 0.0F, 0.0F, 0.4363F, 0.0F));

		rightarm.m_171599_("righthand", CubeListBuilder.m_171558_().m_171514_(42, 96).m_171488_(-2.0F, -0.0F, -2.0F, 5.0F, 8.0F, 4.0F, new CubeDeformation(0.0F))
		.m_171514_(68, 93).m_171488_(-2.9F, -1.0F, -2.5F, 6.0F, 5.0F, 5.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-3.0F, 9.0F, 0.0F));

		PartDefinition peishi1 = partdefinition.m_171599_("peishi1", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.0F, -11.0F, 4.0F));

		peishi1.m_171599_("cube_r9", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-15.0F, -15.0F, 0.0F, 30.0F, 30.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.0F, 2.0F, 5.0F, 0.0F, 0.0F, 0.7854F));

		// fazhang's pose offset of (-15, -3, -13) also moves hexin, because hexin's own offset of
		// (-0.5, -11, 0) is measured from fazhang.
		PartDefinition fazhang = partdefinition.m_171599_("fazhang", CubeListBuilder.m_171558_().m_171514_(60, 78).m_171488_(-1.5F, -7.0F, -1.0F, 2.0F, 34.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(118, 2).m_171488_(-4.0F, -26.0F, 0.0F, 2.0F, 11.0F, 0.0F, new CubeDeformation(0.0F))
		.m_171514_(122, 2).m_171488_(1.0F, -26.0F, 0.0F, 2.0F, 11.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-15.0F, -3.0F, -13.0F));

		fazhang.m_171599_("cube_r10", CubeListBuilder.m_171558_().m_171514_(92, 52).m_171488_(-5.0F, -5.0F, -1.0F, 10.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(-0.5F, -12.0F, 0.5F, 0.0F, 0.0F, -0.7854F));

		// hexin is built as a separate child rather than as cubes of fazhang. That is what lets
		// the constructor find it by name and hexin() return it apart from the staff geometry.
		fazhang.m_171599_("hexin", CubeListBuilder.m_171558_().m_171514_(120, 14).m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.m_171514_(128, 32).m_171488_(2.0F, 1.0F, 2.0F, -4.0F, -4.0F, -4.0F, new CubeDeformation(0.0F))
		.m_171514_(128, 24).m_171488_(1.5F, 0.5F, 1.5F, -3.0F, -3.0F, -3.0F, new CubeDeformation(0.0F)), PartPose.m_171419_(-0.5F, -11.0F, 0.0F));

		// Every UV offset passed to m_171514_ above is read against this 128 by 128 texture size.
		return LayerDefinition.m_171565_(meshdefinition, 128, 128);
	}

	@Override
	public void m_6973_(LivingEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Applies m_233569_ to every part under the root before the head angles are written. This
		// makes the two assignments below the final values for the head this frame.
		m_142109_().m_171331_().forEach(ModelPart::m_233569_);

		// Yaw and pitch are treated as degrees and scaled by π/180. For example, 90 becomes about
		// 1.571 radians.
		this.head.f_104204_ = netHeadYaw * ((float)Math.PI / 180F);
		this.head.f_104203_ = headPitch * ((float)Math.PI / 180F);
	}
}
