/*
 * Once per frame, after entities are drawn, it walks every entity in the client level. For each
 * living one under Lunar Grace it draws the separately registered moon model above the
 * interpolated eye position, measured from the camera. Each entity gets its own pushed pose with
 * bob, spin, scale and centring, rendered at fixed full light and then popped. One immediate
 * buffer source is made only when the first such entity turns up, and it is flushed once after the
 * loop.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ModEffects;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * A small moon over the head of every creature under Lunar Grace, where the spell's motes rise
 * when it is cast. It turns slowly and bobs, and shines at full brightness.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class LunarGraceMoonRenderer {
    /** Registered by ClientSetup, since no item or block state refers to it. */
    public static final ModelResourceLocation GEO_MODEL = new ModelResourceLocation("goety_astrology", "lunar_grace_moon_geo", "inventory");

    /** Height of the moon's centre above the eyes, as for the cast's motes. */
    private static final double ABOVE_EYES = 1.2D;
    /**
     * The unit-cube model ends up half a block across.
     */
    private static final float SCALE = 0.5F;
    /**
     * The bob swings 0.08 blocks above and below ABOVE_EYES.
     */
    private static final float BOB_HEIGHT = 0.08F;
    /**
     * Radians of bob phase per tick, so one full bob takes about 63 ticks.
     */
    private static final float BOB_SPEED = 0.1F;
    /** Degrees the moon turns per tick. */
    private static final float SPIN_SPEED = 1.2F;
    /**
     * Passed in place of the light at the moon's spot, so the surrounding light is not sampled.
     */
    private static final int FULL_BRIGHT = 15728880;

    private LunarGraceMoonRenderer() {
    }

    @SubscribeEvent
    public static void onRenderStage(RenderLevelStageEvent event) {
        // The event fires at many stages each frame; drawing at this one only keeps the moons to a
        // single pass.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            return;
        }
        Vec3 camera = event.getCamera().m_90583_();
        float partialTick = event.getPartialTick();
        // Wrapping at 720000 keeps the float small enough to still hold the partial tick, and
        // 720000 × 1.2 = 864000 degrees is 2400 whole turns, so the spin does not jump at the
        // wrap.
        float time = level.m_46467_() % 720000L + partialTick;
        Entity viewer = event.getCamera().m_90592_();
        boolean firstPerson = minecraft.f_91066_.m_92176_().m_90612_();
        BakedModel model = minecraft.m_91304_().m_119422_(GEO_MODEL);
        PoseStack pose = event.getPoseStack();
        // Made lazily, so a frame with no moon to draw creates no buffer and skips the flush.
        MultiBufferSource.BufferSource buffers = null;

        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof LivingEntity living) || !living.m_21023_(ModEffects.LUNAR_GRACE.get())) {
                continue;
            }
            // In first person the moon would hang right over the camera.
            if (entity == viewer && firstPerson) {
                continue;
            }
            if (buffers == null) {
                buffers = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());
            }
            // The event's pose stack is camera-relative, so the eye position is taken relative to
            // the camera too.
            Vec3 at = living.m_20299_(partialTick).m_82546_(camera);
            // Pushed per entity and popped after its draw, so one moon's transforms never reach
            // the next moon or the event's stack.
            pose.m_85836_();
            // Worked: at time 15.7 the sine is about 1 and the centre sits 1.28 above the eyes; at
            // time 47 it is about -1 and the centre sits 1.12 above.
            pose.m_85837_(at.f_82479_, at.f_82480_ + ABOVE_EYES + Mth.m_14031_(time * BOB_SPEED) * BOB_HEIGHT,
                    at.f_82481_);
            // Taken modulo 360 to keep the angle small; by time 100 the moon has turned 120
            // degrees.
            pose.m_252781_(Axis.f_252436_.m_252977_(time * SPIN_SPEED % 360.0F));
            // Scaling comes before the centring shift, so that shift is in model units: -0.5 there
            // moves the moon 0.25 blocks.
            pose.m_85841_(SCALE, SCALE, SCALE);
            // The model is authored in a unit cube; this centres it on the point.
            pose.m_85837_(-0.5D, -0.5D, -0.5D);
            // Every moon goes into the one shared buffer under the same sheet render type, with
            // full light and the default overlay.
            minecraft.m_91291_().m_115189_(model, ItemStack.f_41583_, FULL_BRIGHT, OverlayTexture.f_118083_, pose,
                    buffers.m_6299_(Sheets.m_110792_()));
            pose.m_85849_();
        }
        if (buffers != null) {
            // One flush draws every moon queued this frame; it is skipped when none were.
            buffers.m_109911_();
        }
    }
}
