/*
 * Draws every celestial beam entity. m_7392_ picks the aspect's tint, lifts the pose to the
 * entity's middle and turns it along heading() through alignToHeading. It scales up a special
 * beam, then draws the shared CelestialBeamModel once, or twice for a special beam, into one
 * full-bright buffer. All transforms sit between a push and a pop, so none of them reach the base
 * class call at the end.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialBeamEntity;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Draws a celestial beam with the celestial beam model, turned to face its direction of travel
 * like AstrossaBeamRenderer, tinted by the beam's aspect. A special beam is drawn larger, with a
 * white-hot core inside the tinted one.
 */
public class CelestialBeamRenderer extends EntityRenderer<CelestialBeamEntity> {
    /**
     * Used both for the draw buffer and as the texture that m_5478_ reports.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/astrossa_projectile.png");
    /** How much larger a special beam is drawn. */
    private static final float SPECIAL_SCALE = 1.6F;

    private final CelestialBeamModel model;

    public CelestialBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Bakes the layer registered under CelestialBeamModel.MODEL_LAYER; the model set fails if
        // that layer was never registered.
        this.model = new CelestialBeamModel(context.m_174023_(CelestialBeamModel.MODEL_LAYER));
        // No shadow under the beam.
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(CelestialBeamEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // tint's switch has no default branch, so a null aspect throws here.
        float[] tint = tint(entity.getAspect());
        boolean special = entity.isSpecial();
        poseStack.m_85836_();
        // Centre the model on the entity by raising it half the entity's height.
        poseStack.m_252880_(0.0F, entity.m_20206_() * 0.5F, 0.0F);
        // The model's +Z is turned against the heading, so its tip leads.
        alignToHeading(poseStack, heading(entity, partialTick).m_82490_(-1.0));
        // The scale comes after the rotation, so it grows the beam in its own frame, 1.6 times in
        // length and in width.
        if (special) {
            poseStack.m_85841_(SPECIAL_SCALE, SPECIAL_SCALE, SPECIAL_SCALE);
        }

        // Drawn full-bright, in the aspect's colour.
        VertexConsumer glow = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        model.m_7695_(poseStack, glow, 15728880, OverlayTexture.f_118083_, tint[0], tint[1], tint[2], 1.0F);
        if (special) {
            // The core: the same beam at half the width, untinted, inside the tinted one.
            poseStack.m_85841_(0.5F, 0.5F, 1.0F);
            // The half scale stacks on SPECIAL_SCALE, so the core is 0.8 of a plain beam's width
            // and keeps the full 1.6 length. It is drawn second into the same buffer.
            model.m_7695_(poseStack, glow, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }

        // Popped before super, so whatever the base class draws, such as a name tag, uses the
        // entity's own pose.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /** The aspect's colour: violet starlight, the eclipse's gold corona, the lunatic moon's red. */
    private static float[] tint(CelestialConfuser.Aspect aspect) {
        return switch (aspect) {
            case STARLIGHT -> new float[]{0.72F, 0.58F, 1.0F};
            case ECLIPSE -> new float[]{1.0F, 0.7F, 0.28F};
            case LUNATIC_MOON -> new float[]{1.0F, 0.28F, 0.32F};
        };
    }

    /** Rotates the stack onto the given direction, yaw first and then pitch. */
    private static void alignToHeading(PoseStack stack, Vec3 direction) {
        // atan2 of x over z gives the bearing measured from +Z. For example, direction (1,0,0)
        // gives 90 degrees, a quarter turn about Y that carries +Z onto +X.
        double yaw = Mth.m_14136_(direction.f_82479_, direction.f_82481_) * (180.0 / Math.PI);
        // Pitch from the vertical component, clamped so asin stays defined.
        double pitch = -Math.toDegrees(Math.asin(Mth.m_14008_(direction.f_82480_, -1.0, 1.0)));
        // Yaw goes on the stack before pitch, so the model is tilted about its own X axis first
        // and then turned. For (0,1,0) the yaw is 0 and the pitch is -90, which stands +Z straight
        // up.
        stack.m_252781_(Axis.f_252436_.m_252977_((float) yaw));
        stack.m_252781_(Axis.f_252529_.m_252977_((float) pitch));
    }

    /** Where it is travelling; when it is nearly still, the interpolated rotation instead. */
    private static Vec3 heading(CelestialBeamEntity entity, float partialTick) {
        Vec3 motion = entity.m_20184_();
        // Below 0.001 blocks per tick the motion is too short to normalise safely.
        if (motion.m_82556_() > 1.0e-6) {
            // Normalised, so only the direction matters, not the speed.
            return motion.m_82541_();
        }
        // Blends the previous and current yaw by the partial tick, so a slow beam turns smoothly
        // between ticks.
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14189_(partialTick, entity.f_19860_, entity.m_146909_());
        // Builds a unit direction from the blended pitch and yaw, both in degrees.
        return Vec3.m_82498_(pitch, yaw);
    }

    @Override
    public ResourceLocation m_5478_(CelestialBeamEntity entity) {
        return TEXTURE;
    }
}
