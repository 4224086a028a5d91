/*
 * Draws the Primastarch with the model from PrimastarchModel, three extra layers and a fading
 * trail of ghost copies after a long jump. After each normal render, catchBlink compares the
 * entity's current and previous positions and, if it moved at least 4 blocks, records the jump's
 * endpoints, level time and entity id. drawTrail then draws five tinted, translucent copies spaced
 * along that jump for 11 ticks, reusing the pose the model got in the normal render. The trail
 * fields are per renderer, so only the most recent jump by any entity is kept.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Primastarch;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class PrimastarchRenderer extends MobRenderer<Primastarch, PrimastarchModel> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/primastarch.png");

    private static final int TRAIL_COPIES = 5;
    private static final float TRAIL_LIFE = 11.0F;
    /**
     * Squared, so the trail starts at a jump of 4 blocks; a 5 block move gives 25, which is not
     * below 16.
     */
    private static final double BLINK_DISTANCE_SQR = 16.0D;
    private static final float GHOST_R = 0.55F;
    private static final float GHOST_G = 0.55F;
    private static final float GHOST_B = 0.66F;
    private static final float GHOST_ALPHA = 0.55F;

    private Vec3 trailFrom;
    private Vec3 trailTo;
    /**
     * Starting values mean drawTrail draws nothing until catchBlink has recorded a jump.
     */
    private long trailStart = Long.MIN_VALUE;
    private int trailEntity = Integer.MIN_VALUE;

    public PrimastarchRenderer(EntityRendererProvider.Context context) {
        super(context, new PrimastarchModel(context.m_174023_(PrimastarchModel.MODEL_LAYER)), 1.6F);
        m_115326_(new PrimastarchEyeGlowLayer(this));
        m_115326_(new PrimastarchGlowLayer(this));
        m_115326_(new PrimastarchCoreLayer(this));
    }

    @Override
    protected float m_6441_(Primastarch entity) {
        return 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(Primastarch entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(Primastarch entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        super.m_7392_(entity, yaw, partialTick, pose, buffer, light);
        // Runs before drawTrail so a jump recorded this frame is drawn in the same frame.
        catchBlink(entity);
        drawTrail(entity, partialTick, pose, buffer, light);
    }

    private void catchBlink(Primastarch entity) {
        if (entity.m_20182_().m_82531_(entity.f_19854_, entity.f_19855_, entity.f_19856_) < BLINK_DISTANCE_SQR) {
            return;
        }
        this.trailFrom = new Vec3(entity.f_19854_, entity.f_19855_, entity.f_19856_);
        this.trailTo = entity.m_20182_();
        this.trailStart = entity.m_9236_().m_46467_();
        this.trailEntity = entity.m_19879_();
    }

    private void drawTrail(Primastarch entity, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        // Only the entity whose jump was recorded gets a trail; a jump by another entity replaces
        // these fields and ends the earlier trail.
        if (this.trailFrom == null || this.trailTo == null || entity.m_19879_() != this.trailEntity) {
            return;
        }
        float age = entity.m_9236_().m_46467_() - this.trailStart + partialTick;
        if (age < 0.0F || age >= TRAIL_LIFE) {
            return;
        }
        // Fades linearly to 0 over the trail's life; at age 5.5 the fade is 0.5.
        float fade = 1.0F - age / TRAIL_LIFE;
        // The pose stack sits at the entity's drawn position, so each copy is moved by its offset
        // from this interpolated point.
        Vec3 here = new Vec3(
                Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()),
                Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()));
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        for (int i = 0; i < TRAIL_COPIES; ++i) {
            // The fractions are 0.1, 0.28, 0.46, 0.64 and 0.82 for the five copies.
            Vec3 at = this.trailFrom.m_165921_(this.trailTo, 0.1D + 0.18D * i);
            // Copies nearer trailTo are more opaque; at full fade the first copy has 0.55 × 0.415
            // ≈ 0.23 and the last 0.55 × 0.883 ≈ 0.49.
            float alpha = GHOST_ALPHA * fade * (0.35F + 0.65F * (0.1F + 0.18F * i));
            // Transforms between m_85836_ and m_85849_ apply to one copy only, so the offsets of
            // the copies do not add up.
            pose.m_85836_();
            pose.m_85837_(at.f_82479_ - here.f_82479_, at.f_82480_ - here.f_82480_, at.f_82481_ - here.f_82481_);
            // Same body rotation, flip and model offset that the body render applies.
            float bodyRot = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyRot));
            pose.m_85841_(-1.0F, -1.0F, 1.0F);
            pose.m_85837_(0.0D, -1.501D, 0.0D);
            // The model still holds the pose from the render just above, so every copy shows the
            // same animation frame as the body.
            this.f_115290_.m_7695_(pose, consumer, light, OverlayTexture.f_118083_,
                    GHOST_R, GHOST_G, GHOST_B, alpha);
            pose.m_85849_();
        }
    }
}
