/*
 * Adds a blood-red cast to the sky, terrain fog and moon while a lunatic moon is active, fading it
 * in and out over time. The client tick advances the shared redness and rednessPrev fields, and
 * those fields are the only source for the fog colour, fog distance and sky listeners, which read
 * them through redness(). onStateChanged sets the active flag and resets the fade when it ends.
 * The sky listener stores matrices in the static POSE and MOON_FRAME fields and either draws
 * straight away or queues the draws into LateSkyPass. Queued draws read those fields when they
 * run, not when they were queued.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.celestial.LunaticMoon;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Client state and presentation for the Lunatic Moon / Blood Moon.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientLunaticMoon {
    /**
     * Number of ticks a full fade takes: redness moves by 1/160 per tick, so going from 0 to 1
     * takes 160 ticks.
     */
    private static final int FADE_TICKS = 160;
    /**
     * Scales redness into the alpha of the sky shell, so at full redness the shell is drawn with
     * alpha 0.88.
     */
    private static final float MAX_STRENGTH = 0.88F;
    private static final float TINT_RED = 1.0F;
    private static final float TINT_GREEN = 0.20F;
    private static final float TINT_BLUE = 0.17F;
    /**
     * Half the side of the cube drawn around the camera, so each face is 64 units across.
     */
    private static final float SHELL_RADIUS = 32.0F;
    private static final float FOG_RED = 0.80F;
    private static final float FOG_GREEN = 0.34F;
    private static final float FOG_BLUE = 0.30F;
    /**
     * Fraction of the vanilla far plane kept at full redness.
     */
    private static final float LUNATIC_FOG_VISIBILITY = 0.42F;
    /**
     * Fraction of the lunatic far plane where fog starts.
     */
    private static final float LUNATIC_FOG_START_RATIO = 0.26F;
    /**
     * Fraction of the vanilla far plane used as the starting near plane at redness 0.
     */
    private static final float VANILLA_FOG_START_RATIO = 0.75F;
    private static final float MIN_FOG_FAR = 28.0F;
    private static final float MIN_FOG_NEAR = 2.0F;

    /**
     * Current fade level, from 0 to 1, written only on client ticks and in the reset paths.
     */
    private static float redness;
    /**
     * Value of redness at the start of the current tick, kept so that frames can interpolate
     * between ticks.
     */
    private static float rednessPrev;

    private ClientLunaticMoon() {
    }

    /**
     * Clearing both fade values when the moon ends makes the tint vanish at once instead of fading
     * out, and also gives back the vanilla moon and stops the track.
     */
    public static void onStateChanged(boolean active) {
        LunaticMoon.setClientActive(active);
        if (!active) {
            redness = 0.0F;
            rednessPrev = 0.0F;
            LunaticMoon.setHideVanillaMoon(false);
            CelestialMusic.stopLunaticMoonTrack();
        }
    }

    /**
     * Interpolates from rednessPrev to redness. A partialTick of 0 returns rednessPrev, which is
     * the value the fog listeners use.
     */
    public static float redness(float partialTick) {
        return Mth.m_14179_(partialTick, rednessPrev, redness);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // With no level loaded, everything resets so that a new world starts with no tint.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            redness = 0.0F;
            rednessPrev = 0.0F;
            LunaticMoon.setClientActive(false);
            return;
        }
        // Saved before the update so that redness(partialTick) blends from last tick's value to
        // this tick's value.
        rednessPrev = redness;
        if (!LunaticMoon.supports(level)) {
            redness = 0.0F;
            rednessPrev = 0.0F;
            LunaticMoon.setHideVanillaMoon(false);
            return;
        }

        // The value is clamped to 0..1, so it stops at each end. For example, it reaches 1.0 after
        // 160 active ticks and drops back to 0 after 160 inactive ticks.
        float step = 1.0F / FADE_TICKS;
        redness = Mth.m_14036_(redness + (LunaticMoon.isActive(level) ? step : -step), 0.0F, 1.0F);
        // The vanilla moon is hidden only once the fade is visible (above 0.02) and a blood-moon
        // shader exists to draw in its place.
        LunaticMoon.setHideVanillaMoon(redness > 0.02F && ModShaders.bloodMoon() != null);
    }

    /**
     * Tints the world fog/sky colour towards red as the redness fades in.
     * Terrain fog distance is handled by {@link #onRenderFog}.
     */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        // Multiplies each channel by a factor that blends from 1 toward the fog target. At k=1,
        // green is scaled by 0.34; at k=0.5 it is scaled by 0.67.
        float k = redness(0.0F);
        if (k <= 0.0F) {
            return;
        }
        event.setRed(event.getRed() * Mth.m_14179_(k, 1.0F, FOG_RED));
        event.setGreen(event.getGreen() * Mth.m_14179_(k, 1.0F, FOG_GREEN));
        event.setBlue(event.getBlue() * Mth.m_14179_(k, 1.0F, FOG_BLUE));
    }

    /**
     * Shortens the terrain fog as redness rises, unless an eclipse is in progress.
     */
    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
            return;
        }
        if (ClientEclipse.darkness(0.0F) > 0.0F) {
            return; // eclipse owns the dimming sphere
        }
        float k = redness(0.0F);
        if (k <= 0.0F) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // The far distance is the options value times 16, or 128 when options are not yet
        // available.
        float vanillaFar = minecraft.f_91066_ == null
                ? 128.0F
                : minecraft.f_91066_.m_193772_() * 16.0F;
        // Example: a value of 12 gives vanillaFar=192. Then lunaticFar = max(28, 80.64) = 80.64,
        // and lunaticNear = max(2, 20.97) = 20.97. At k=0.5 the far plane is 136.32.
        float lunaticFar = Math.max(MIN_FOG_FAR, vanillaFar * LUNATIC_FOG_VISIBILITY);
        float lunaticNear = Math.max(MIN_FOG_NEAR, lunaticFar * LUNATIC_FOG_START_RATIO);
        // Near plane blends from 75% of vanilla far (144 in that example) toward lunaticNear and
        // never drops below 2. Neither plane is pushed past the one the event already holds, so
        // shorter fog such as water, lava or blindness still limits vision.
        event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), Math.max(
                MIN_FOG_NEAR,
                Mth.m_14179_(k, vanillaFar * VANILLA_FOG_START_RATIO, lunaticNear))));
        event.setFarPlaneDistance(Math.min(event.getFarPlaneDistance(), Mth.m_14179_(k, vanillaFar, lunaticFar)));
        // The event is cancelled so that the plane distances and sphere shape set here replace the
        // ones computed by default.
        event.setFogShape(FogShape.SPHERE);
        event.setCanceled(true);
    }

    /**
     * Runs at the lowest priority so that other listeners on this stage run before it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }
        if (SkyGate.hidden()) {
            return;
        }
        ShaderInstance shader = ModShaders.bloodSky();
        if (shader == null) {
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Draws only in the dimension Level.f_46428_, and only when LunaticMoon supports the
        // level.
        if (level == null || level.m_46472_() != Level.f_46428_ || !LunaticMoon.supports(level)) {
            return;
        }
        float combined = redness(event.getPartialTick());
        if (combined <= 0.0F) {
            return;
        }
        // The matrices are copied now because moonFrame pushes and pops the same PoseStack, and
        // deferred draws run after this event has returned.
        POSE.set(event.getPoseStack().m_85850_().m_252922_());
        float strength = combined * MAX_STRENGTH;
        moonFrame(event.getPoseStack(), level, event.getPartialTick());
        ShaderInstance moon = ModShaders.bloodMoon();
        // Queue into the late sky pass when it is deferring, otherwise draw now.
        if (LateSkyPass.deferring()) {
            // Each lambda captures strength and combined by value, but reads POSE and MOON_FRAME
            // when it runs.
            LateSkyPass.submit(() -> draw(POSE, strength, shader), true);
            if (moon != null) {
                LateSkyPass.submit(() -> drawBloodMoon(MOON_FRAME, combined), true);
            }
        } else {
            draw(POSE, strength, shader);
            if (moon != null) {
                drawBloodMoon(MOON_FRAME, combined);
            }
        }
    }

    /**
     * Pose for the blood moon quad, refreshed on each sky draw by moonFrame.
     */
    private static final Matrix4f MOON_FRAME = new Matrix4f();

    /**
     * Builds the moon's sky rotation. It turns -90 degrees about one axis, then by
     * level.m_46942_(partialTick) × 360 degrees about another, and copies the result before
     * popping, so the caller's stack comes back unchanged.
     */
    private static void moonFrame(PoseStack pose, ClientLevel level, float partialTick) {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
        pose.m_252781_(Axis.f_252529_.m_252977_(level.m_46942_(partialTick) * 360.0F));
        MOON_FRAME.set(pose.m_85850_().m_252922_());
        pose.m_85849_();
    }

    /**
     * Camera pose copied when the sky stage fires, used by the shell draw.
     */
    private static final Matrix4f POSE = new Matrix4f();

    private static void draw(Matrix4f pose, float strength, ShaderInstance shader) {
        RenderSystem.enableBlend();
        // Depth is written only when LateSkyPass is stamping; otherwise the shell leaves the depth
        // buffer unchanged.
        RenderSystem.depthMask(LateSkyPass.stamping());
        // Culling is off because the camera sits inside the cube and looks at the back of its
        // faces.
        RenderSystem.disableCull();
        RenderSystem.setShader(() -> shader);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        try {
            float r = SHELL_RADIUS;
            // Six faces of a cube centred on the camera, each drawn in the red tint with alpha
            // equal to strength.
            quad(buffer, pose, strength, -r, -r, -r, -r, -r, r, r, -r, r, r, -r, -r);
            quad(buffer, pose, strength, -r, r, -r, r, r, -r, r, r, r, -r, r, r);
            quad(buffer, pose, strength, -r, -r, -r, r, -r, -r, r, r, -r, -r, r, -r);
            quad(buffer, pose, strength, -r, -r, r, -r, r, r, r, r, r, r, -r, r);
            quad(buffer, pose, strength, -r, -r, -r, -r, r, -r, -r, r, r, -r, -r, r);
            quad(buffer, pose, strength, r, -r, -r, r, -r, r, r, r, r, r, r, -r);
            BufferUploader.m_231202_(buffer.m_231175_());
        } finally {
            SkyBuffer.abandon(buffer);
            RenderSystem.enableCull();
            RenderSystem.depthMask(true);
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Overdraws vanilla's square pale moon with the Red/Blood composite.
     */
    private static void drawBloodMoon(Matrix4f pose, float alpha) {
        ShaderInstance shader = ModShaders.bloodMoon();
        if (shader == null) {
            return;
        }
        // The textures bound to slots 0 to 3 are saved here and put back in the finally block, so
        // that later sky drawing sees its own textures.
        int t0 = RenderSystem.getShaderTexture(0);
        int t1 = RenderSystem.getShaderTexture(1);
        int t2 = RenderSystem.getShaderTexture(2);
        int t3 = RenderSystem.getShaderTexture(3);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.enableBlend();
        RenderSystem.disableCull();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderTexture(0, ModShaders.RED_MOON_ATLAS_TEXTURE);
        RenderSystem.setShaderTexture(1, ModShaders.BLOOD_MOON_TEXTURE);
        RenderSystem.setShaderTexture(2, ModShaders.MOON_EYE_ANIM_TEXTURE);
        RenderSystem.setShaderTexture(3, ModShaders.BLOOD_MOON_HALO_TEXTURE);
        RenderSystem.setShader(() -> shader);

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        int phase = level == null ? 0 : level.m_46941_();
        // Each uniform is set only if the shader declares it, so a shader that lacks one of them
        // still draws.
        AbstractUniform uPhase = shader.m_173356_("Phase");
        AbstractUniform uTransition = shader.m_173356_("Transition");
        AbstractUniform uEyeBlend = shader.m_173356_("EyeBlend");
        AbstractUniform uEyeFrame = shader.m_173356_("EyeFrame");
        if (uPhase != null) {
            uPhase.m_5985_(phase);
        }
        if (uTransition != null) {
            uTransition.m_5985_(ClientMoonGaze.nasaTransition());
        }
        if (uEyeBlend != null) {
            uEyeBlend.m_5985_(ClientMoonGaze.eyeBlend());
        }
        if (uEyeFrame != null) {
            uEyeFrame.m_5985_(ClientMoonGaze.eyeFrame());
        }

        // The half-size grows from 50 at moonGrowth 0 to 130 at moonGrowth 1. For example, a
        // growth of 0.5 gives 90, a quad 180 units wide.
        float half = 50.0F + 80.0F * ClientMoonGaze.moonGrowth();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        try {
            // The corners run in order around the quad, with UVs going from (0,0) to (1,1).
            moonVertex(buffer, pose, -half, -half, alpha, 0.0F, 0.0F);
            moonVertex(buffer, pose, half, -half, alpha, 1.0F, 0.0F);
            moonVertex(buffer, pose, half, half, alpha, 1.0F, 1.0F);
            moonVertex(buffer, pose, -half, half, alpha, 0.0F, 1.0F);
            BufferUploader.m_231202_(buffer.m_231175_());
        } finally {
            SkyBuffer.abandon(buffer);
            RenderSystem.setShaderTexture(0, t0);
            RenderSystem.setShaderTexture(1, t1);
            RenderSystem.setShaderTexture(2, t2);
            RenderSystem.setShaderTexture(3, t3);
            RenderSystem.enableCull();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Places a corner 100 units below the frame origin, in the rotated moon frame, so the quad
     * moves along the moon's path. The alpha comes from the fade.
     */
    private static void moonVertex(BufferBuilder buffer, Matrix4f pose, float x, float z, float alpha,
            float u, float v) {
        buffer.m_252986_(pose, x, -100.0F, z)
                .m_85950_(1.0F, 1.0F, 1.0F, alpha)
                .m_7421_(u, v)
                .m_5752_();
    }

    private static void quad(BufferBuilder buffer, Matrix4f pose, float strength,
            float ax, float ay, float az, float bx, float by, float bz,
            float cx, float cy, float cz, float dx, float dy, float dz) {
        vertex(buffer, pose, strength, ax, ay, az);
        vertex(buffer, pose, strength, bx, by, bz);
        vertex(buffer, pose, strength, cx, cy, cz);
        vertex(buffer, pose, strength, dx, dy, dz);
    }

    /**
     * Each shell vertex has the fixed red tint, with the shell strength as its alpha.
     */
    private static void vertex(BufferBuilder buffer, Matrix4f pose, float strength,
            float x, float y, float z) {
        buffer.m_252986_(pose, x, y, z)
                .m_85950_(TINT_RED, TINT_GREEN, TINT_BLUE, strength)
                .m_5752_();
    }
}
