/*
 * Holds one StarRobeModel baked from MODEL_LAYER. For each render, prepareModel first poses that
 * model, either through the parent humanoid model or through the model's own setup calls, and then
 * angles the cape from the wearer's motion. renderModel then draws the model twice: a base pass
 * through the Curios default and a glow pass. The cape's visibility is recomputed in both methods.
 * createLayer supplies the definition that MODEL_LAYER must resolve to before an instance is
 * built.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Curios renderer for the star robe. Renders the model with its base texture, then a
 * full-bright tinted glow pass; the robe's own cape is hidden while a vanilla cape is shown.
 */
public class StarRobeRenderer implements ICurioRenderer.HumanoidRender {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "star_robe"), "main");
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "goety_astrology", "textures/entity/star_robe.png");
    private static final ResourceLocation GLOW_TEXTURE = new ResourceLocation(
            "goety_astrology", "textures/entity/star_robe_glow.png");
    /**
     * Red, green and blue multipliers for the glow pass, which is drawn at full alpha.
     */
    private static final float GLOW_R = 0.35F;
    private static final float GLOW_G = 0.42F;
    private static final float GLOW_B = 0.58F;
    /** Resting cape tilt in degrees. */
    private static final float CAPE_REST_DEGREES = 0.0F;
    /**
     * Equal to pi / 180; it turns the degree values in poseCape into radians.
     */
    private static final float DEG_TO_RAD = 0.017453292F;

    /**
     * Built once when the renderer is constructed, so the baked layer for MODEL_LAYER, which
     * createLayer defines, must be available by then.
     */
    private final StarRobeModel<LivingEntity> model = new StarRobeModel<>(
            Minecraft.m_91087_().m_167973_().m_171103_(MODEL_LAYER));
    /**
     * Looked up by the name used in StarRobeModel; both poseCape and the visibility flag act on
     * this one part.
     */
    private final ModelPart cape = model.f_102810_.m_171324_("cape");

    private static boolean wearsVanillaCape(LivingEntity wearer) {
        // All three checks must pass, and any wearer that is not a client player counts as having
        // no vanilla cape.
        if (wearer instanceof AbstractClientPlayer player) {
            return player.m_108555_()
                    && player.m_108561_() != null
                    && player.m_36170_(PlayerModelPart.CAPE);
        }
        return false;
    }

    private void poseCape(LivingEntity wearer, float partialTicks) {
        float swing = 0.0F;
        float roll = 0.0F;
        float lift;

        if (wearer instanceof Player player) {
            // Each delta is the difference between two of the player's interpolated positions on
            // one axis, both taken at partialTicks.
            double dx = Mth.m_14139_(partialTicks, player.f_36102_, player.f_36105_)
                    - Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_());
            double dy = Mth.m_14139_(partialTicks, player.f_36103_, player.f_36106_)
                    - Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_());
            double dz = Mth.m_14139_(partialTicks, player.f_36104_, player.f_36075_)
                    - Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_());
            float bodyYaw = player.f_20884_ + (player.f_20883_ - player.f_20884_);
            double sin = Mth.m_14031_(bodyYaw * DEG_TO_RAD);
            double cos = -Mth.m_14089_(bodyYaw * DEG_TO_RAD);
            // Vertical motion is scaled by 10 and clamped to the range -6 to 32; for example, dy
            // 0.5 gives 5, while dy 5 would give 50 and is cut to 32.
            lift = Mth.m_14036_((float) dy * 10.0F, -6.0F, 32.0F);
            // The horizontal deltas are projected on the body yaw. swing is the part along the
            // facing axis times 100, clamped to 0 to 150, and roll is the sideways part times 100,
            // clamped to -20 to 20; a projected 0.3 gives a swing of 30.
            swing = Mth.m_14036_((float) (dx * sin + dz * cos) * 100.0F, 0.0F, 150.0F);
            roll = Mth.m_14036_((float) (dx * cos - dz * sin) * 100.0F, -20.0F, 20.0F);

            // When m_6047_ is true, lift grows by a fixed 25 degrees.
            if (player.m_6047_()) {
                lift += 25.0F;
            }
            // Adds a sine bob with amplitude 32 scaled by f_36100_, its phase being an
            // interpolated value times 6.
            lift += Mth.m_14031_(Mth.m_14179_(partialTicks, player.f_19867_, player.f_19787_) * 6.0F)
                    * 32.0F * player.f_36100_;
        } else {
            // Any other wearer gets only a sine bob of amplitude 12 from f_19787_, so lift stays
            // between -12 and 12.
            lift = Mth.m_14031_(wearer.f_19787_ * 6.0F) * 12.0F;
        }

        // For example, swing 30 and lift 5 give 0 + 15 + 5 = 20 degrees, about 0.349 radians; any
        // negative total is raised to 0.
        float pitch = Math.max(0.0F, CAPE_REST_DEGREES + swing / 2.0F + lift);
        cape.f_104203_ = pitch * DEG_TO_RAD;
        cape.f_104204_ = 0.0F;
        // Roll is halved like swing, so the clamped 20 becomes at most 10 degrees either way.
        cape.f_104205_ = roll / 2.0F * DEG_TO_RAD;
    }

    public static LayerDefinition createLayer() {
        return StarRobeModel.createBodyLayer();
    }

    @Override
    public HumanoidModel<LivingEntity> getModel(ItemStack stack, SlotContext slotContext) {
        return model;
    }

    public ResourceLocation getModelTexture(ItemStack stack, SlotContext slotContext) {
        return TEXTURE;
    }

    public void prepareModel(ItemStack stack, SlotContext slotContext,
                             PoseStack poseStack,
                             RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> renderLayerParent,
                             float limbSwing, float limbSwingAmount, float partialTicks,
                             float ageInTicks, float netHeadYaw, float headPitch) {
        LivingEntity wearer = slotContext.entity();
        // Visibility is set here before posing and set again in renderModel, so each call uses the
        // wearer's current vanilla cape state.
        cape.f_104207_ = !wearsVanillaCape(wearer);

        // When the parent model is humanoid, this model is passed to the parent's m_102872_;
        // otherwise the model runs its own m_6839_ and m_6973_ with the wearer, limb and head
        // values.
        if (renderLayerParent.m_7200_() instanceof HumanoidModel<LivingEntity> humanoid) {
            humanoid.m_102872_(model);
        } else {
            model.m_6839_(wearer, limbSwing, limbSwingAmount, partialTicks);
            model.m_6973_(wearer, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        }

        // poseCape runs last, so the cape angles it sets are the ones in place when renderModel
        // draws.
        poseCape(wearer, partialTicks);
    }

    @Override
    public void renderModel(ItemStack stack, SlotContext slotContext,
                            PoseStack poseStack,
                            RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> renderLayerParent,
                            MultiBufferSource multiBufferSource, int packedLight) {
        cape.f_104207_ = !wearsVanillaCape(slotContext.entity());
        // The default Curios render draws the model with the base texture and the given light, and
        // it must come before the glow pass, which draws the same posed model again.
        ICurioRenderer.HumanoidRender.super.renderModel(
                stack,
                slotContext,
                poseStack,
                renderLayerParent,
                multiBufferSource,
                packedLight
        );
        VertexConsumer glow = multiBufferSource.m_6299_(RenderType.m_110488_(GLOW_TEXTURE));
        // The glow pass ignores packedLight and uses 15728880 for the full-bright pass named in
        // the class comment, with the f_118083_ overlay value and the GLOW_R, GLOW_G and GLOW_B
        // tint at full alpha.
        model.m_7695_(poseStack, glow, 15728880, OverlayTexture.f_118083_, GLOW_R, GLOW_G, GLOW_B, 1.0F);
    }
}
