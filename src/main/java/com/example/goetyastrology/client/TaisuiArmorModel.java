package com.example.goetyastrology.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Humanoid armour model of the Taisui set, one baked layer per piece. Each layer is the plain
 * humanoid mesh grown like vanilla armour (1.0 for the outer pieces, 0.5 for the leggings) plus
 * the piece's own growths, which hang from the standard parts so they follow the wearer's pose
 * and the armour layer's per-slot visibility. The vanilla parts use the usual top 64x32 of the
 * texture and the growths its lower half, so the set's armour textures are 64x64 rather than
 * vanilla's 64x32.
 */
public class TaisuiArmorModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation HELMET_LAYER = layer("helmet");
    public static final ModelLayerLocation CHEST_LAYER = layer("chest");
    public static final ModelLayerLocation LEGGINGS_LAYER = layer("leggings");
    public static final ModelLayerLocation BOOTS_LAYER = layer("boots");

    private static final CubeDeformation OUTER = new CubeDeformation(1.0F);
    private static final CubeDeformation INNER = new CubeDeformation(0.5F);

    public TaisuiArmorModel(ModelPart root) {
        super(root);
    }

    private static ModelLayerLocation layer(String piece) {
        return new ModelLayerLocation(new ResourceLocation("goety_astrology", "taisui_armor"), piece);
    }

    /** A ridge of flesh along the crown of the head. */
    public static LayerDefinition createHelmetLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(OUTER, 0.0F);
        PartDefinition head = mesh.m_171576_().m_171597_("head");
        // The grown head box tops out at y -9, so the ridge starts just below that to sit on it.
        head.m_171599_("crest", CubeListBuilder.m_171558_()
                        .m_171514_(0, 32).m_171488_(-1.5F, -11.5F, -4.5F, 3.0F, 3.0F, 8.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** Fleshy pauldrons on both shoulders and a swollen eye in the middle of the chest. */
    public static LayerDefinition createChestLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(OUTER, 0.0F);
        PartDefinition root = mesh.m_171576_();
        root.m_171597_("body").m_171599_("core", CubeListBuilder.m_171558_()
                        .m_171514_(22, 43).m_171488_(-2.0F, 3.0F, -3.5F, 4.0F, 4.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);
        // The pauldrons share one texture offset; the left one is mirrored, as the left arm is.
        root.m_171597_("right_arm").m_171599_("right_pauldron", CubeListBuilder.m_171558_()
                        .m_171514_(0, 43).m_171488_(-4.0F, -3.5F, -3.0F, 5.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);
        root.m_171597_("left_arm").m_171599_("left_pauldron", CubeListBuilder.m_171558_()
                        .m_171514_(0, 43).m_171480_().m_171488_(-1.0F, -3.5F, -3.0F, 5.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** A thick belt round the hips over the inner layer. */
    public static LayerDefinition createLeggingsLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(INNER, 0.0F);
        mesh.m_171576_().m_171597_("body").m_171599_("belt", CubeListBuilder.m_171558_()
                        .m_171514_(0, 52).m_171488_(-4.5F, 9.5F, -2.5F, 9.0F, 2.0F, 5.0F, new CubeDeformation(0.25F)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** Swollen caps over the toes of both boots. */
    public static LayerDefinition createBootsLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(OUTER, 0.0F);
        PartDefinition root = mesh.m_171576_();
        root.m_171597_("right_leg").m_171599_("right_toe", CubeListBuilder.m_171558_()
                        .m_171514_(28, 52).m_171488_(-2.0F, 10.0F, -4.0F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.5F)),
                PartPose.f_171404_);
        root.m_171597_("left_leg").m_171599_("left_toe", CubeListBuilder.m_171558_()
                        .m_171514_(28, 52).m_171480_().m_171488_(-2.0F, 10.0F, -4.0F, 4.0F, 2.0F, 2.0F, new CubeDeformation(0.5F)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
