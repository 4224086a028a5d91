package com.example.goetyastrology.client;

import com.example.goetyastrology.eclipse.Eclipse;
import com.mojang.blaze3d.platform.GlStateManager;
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
import net.minecraft.client.renderer.GameRenderer;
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

@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientEclipse {

	/** Client ticks for a full fade of the darkness in or out. */
	private static final int FADE_TICKS = 100;

	/** Alpha of the black sky shell at full darkness. */
	private static final float MAX_SKY_ALPHA = 1.0F;

	/** Eclipse fog far plane as a fraction of the render distance. */
	private static final float ECLIPSE_FOG_VISIBILITY = 0.36F;
	/** Eclipse fog near plane as a fraction of its far plane. */
	private static final float ECLIPSE_FOG_START_RATIO = 0.22F;
	/** Uneclipsed fog near plane as a fraction of the render distance. */
	private static final float VANILLA_FOG_START_RATIO = 0.75F;
	private static final float MIN_FOG_FAR = 24.0F;
	private static final float MIN_FOG_NEAR = 1.0F;

	/** Fog colour at full darkness. */
	private static final float FOG_RED = 0.052F;
	private static final float FOG_GREEN = 0.038F;
	private static final float FOG_BLUE = 0.048F;

	/** Half-size of the black cube around the camera. */
	private static final float SHELL_RADIUS = 32.0F;
	/** Half-size of the corona quad at sky scale. */
	private static final float CORONA_SIZE = 62.0F;

	/** Eclipse darkness, 0..1, this tick and last. */
	private static float darkness;
	private static float darknessPrev;

	private ClientEclipse() {
	}

	/**
	 * Called when the eclipse state changes. Ending it clears the darkness at once, lets the level recompute its sky
	 * brightness and stops the eclipse music.
	 */
	public static void onStateChanged(boolean active) {
		Eclipse.setClientActive(active);
		if (!active) {
			darkness = 0.0F;
			darknessPrev = 0.0F;
			ClientLevel level = Minecraft.m_91087_().f_91073_;
			if (level != null) {
				level.m_46465_();
			}
			CelestialMusic.stopEclipseTrack();
		}
	}

	/** Interpolated darkness in 0..1 for the current frame. */
	public static float darkness(float partialTick) {
		return Mth.m_14179_(partialTick, darknessPrev, darkness);
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		Minecraft mc = Minecraft.m_91087_();
		ClientLevel level = mc.f_91073_;
		// No level: no eclipse on the client.
		if (level == null) {
			// The client eclipse flag is cleared as well, so it cannot carry over into the next
			// level loaded.
			darkness = 0.0F;
			darknessPrev = 0.0F;
			Eclipse.setClientActive(false);
			return;
		}
		// The previous value is saved before the update so darkness(partialTick) can interpolate
		// between the last tick and this one.
		darknessPrev = darkness;
		if (!Eclipse.supports(level)) {
			// An unsupported level drops straight to zero with no fade-out.
			darkness = 0.0F;
			darknessPrev = 0.0F;
			return;
		}

		// Darkness moves 0.01 per tick, so a full fade in or out takes 100 ticks.
		float step = Eclipse.isActive(level) ? 1.0F / FADE_TICKS : -1.0F / FADE_TICKS;
		darkness = Mth.m_14036_(darkness + step, 0.0F, 1.0F);

		// Pull the sky darkening towards 11 as the eclipse deepens, never below its natural value.
		if (darkness > 0.0F) {
			int naturalSkyDarken = level.m_7445_();
			// With a natural value of 4 at darkness 0.5, the blend is 7.5, which rounds to 8; at
			// full darkness the value is 11.
			int darkened = Math.round(Mth.m_14179_(darkness, naturalSkyDarken, 11.0F));
			level.f_46425_ = Math.max(naturalSkyDarken, darkened);
		}
	}

	@SubscribeEvent
	public static void onFogColor(ViewportEvent.ComputeFogColor event) {
		// Partial tick 0 is used here, so the fog colour follows the start of the tick rather than
		// the current frame.
		float dark = darkness(0.0F);
		if (dark <= 0.0F) {
			return;
		}
		// Blend the fog towards the eclipse colour as the darkness grows.
		event.setRed(Mth.m_14179_(dark, event.getRed(), FOG_RED));
		event.setGreen(Mth.m_14179_(dark, event.getGreen(), FOG_GREEN));
		event.setBlue(Mth.m_14179_(dark, event.getBlue(), FOG_BLUE));
	}

	@SubscribeEvent
	public static void onRenderFog(ViewportEvent.RenderFog event) {
		// Only the terrain fog is pulled in; sky fog is left alone.
		if (event.getMode() != FogRenderer.FogMode.FOG_TERRAIN) {
			return;
		}
		float dark = darkness(0.0F);
		if (dark <= 0.0F) {
			return;
		}
		Minecraft minecraft = Minecraft.m_91087_();
		float renderDistance = minecraft.f_91066_ == null ? 128.0F : minecraft.f_91066_.m_193772_() * 16.0F;
		float vanillaStart = renderDistance * VANILLA_FOG_START_RATIO;
		float vanillaEnd = renderDistance;
		// The eclipse fog ends at a fraction of the render distance, but never closer than 24 blocks.
		float eclipseEnd = Math.max(MIN_FOG_FAR, renderDistance * ECLIPSE_FOG_VISIBILITY);
		// It starts a short way in front of the camera.
		float eclipseStart = Math.max(MIN_FOG_NEAR, eclipseEnd * ECLIPSE_FOG_START_RATIO);
		// At zero darkness the planes sit at the uneclipsed values, 0.75 of the render distance
		// and the full render distance.
		// Neither plane is pushed past the one the event already holds, so shorter fog such as
		// water, lava or blindness still limits vision.
		event.setNearPlaneDistance(Math.min(event.getNearPlaneDistance(), Math.max(MIN_FOG_NEAR, Mth.m_14179_(dark, vanillaStart, eclipseStart))));
		event.setFarPlaneDistance(Math.min(event.getFarPlaneDistance(), Mth.m_14179_(dark, vanillaEnd, eclipseEnd)));
		event.setFogShape(FogShape.SPHERE);
		// Forge applies the changed planes and shape only when this event is cancelled.
		event.setCanceled(true);
	}

	/** After the sky pass, darkens the sky with a black shell at darkness-proportional alpha and, when the corona
	 *  shader is loaded, draws the additive corona in the celestial frame. */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
			return;
		}
		// Skip while the gaze hides the sky.
		if (SkyGate.hiddenForGaze()) {
			return;
		}
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		if (level == null || level.m_46472_() != Level.f_46428_ || !Eclipse.supports(level)) {
			return;
		}

		float dark = darkness(event.getPartialTick());
		if (dark <= 0.0F) {
			return;
		}

		// The shell is drawn at once even when the corona is deferred, so in either case it ends
		// up under the corona.
		drawSkyShell(event.getPoseStack(), dark * MAX_SKY_ALPHA);

		// Without the corona shader only the shell is drawn.
		if (ModShaders.eclipseCorona() == null) return;
		coronaFrame(event.getPoseStack(), level, event.getPartialTick());
		// Hand the draw to the late sky pass while it is collecting draws.
		if (LateSkyPass.deferring()) {
			LateSkyPass.submit(() -> drawCorona(CORONA_FRAME, dark), true);
		} else {
			drawCorona(CORONA_FRAME, dark);
		}
	}

	/** The celestial pose captured for the corona and shadow disc, kept so deferred draws can use it. */
	private static final Matrix4f CORONA_FRAME = new Matrix4f();

	/** Rotates into the sun/moon orientation for the current time of day and stores it in {@link #CORONA_FRAME}. */
	private static void coronaFrame(PoseStack poseStack, ClientLevel level, float partialTick) {
		poseStack.m_85836_();
		poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(level.m_46942_(partialTick) * 360.0F));
		CORONA_FRAME.set(poseStack.m_85850_().m_252922_());
		poseStack.m_85849_();
	}

	/** A camera-centred cube of radius 32: six quads of pure black at the given alpha. Uses the eclipse sky shader
	 *  when it is loaded, the plain position-colour shader otherwise. */
	private static void drawSkyShell(PoseStack poseStack, float alpha) {
		Matrix4f pose = poseStack.m_85850_().m_252922_();
		boolean custom = ModShaders.eclipseSky() != null;
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.depthMask(LateSkyPass.stamping()); // writes depth only while the late sky pass stamps
		RenderSystem.disableCull();
		RenderSystem.setShader(custom ? ModShaders::eclipseSky : GameRenderer::m_172811_);
		BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
		buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
		// The render state is restored in finally, so a failed draw still leaves cull, depth
		// writes and blending as the rest of the frame expects.
		try {
			float s = SHELL_RADIUS;
			// 24 verts (-Y,+Y,-Z,+Z,-X,+X); winding is irrelevant (cull disabled).
			quad(buffer, pose, alpha, -s, -s, -s, -s, -s,  s,  s, -s,  s,  s, -s, -s); // -Y
			quad(buffer, pose, alpha, -s,  s, -s,  s,  s, -s,  s,  s,  s, -s,  s,  s); // +Y
			quad(buffer, pose, alpha, -s, -s, -s,  s, -s, -s,  s,  s, -s, -s,  s, -s); // -Z
			quad(buffer, pose, alpha, -s, -s,  s, -s,  s,  s,  s,  s,  s,  s, -s,  s); // +Z
			quad(buffer, pose, alpha, -s, -s, -s, -s,  s, -s, -s,  s,  s, -s, -s,  s); // -X
			quad(buffer, pose, alpha,  s, -s, -s,  s, -s,  s,  s,  s,  s,  s,  s, -s); // +X
			BufferUploader.m_231202_(buffer.m_231175_());
		} finally {
			SkyBuffer.abandon(buffer);
			RenderSystem.enableCull();
			RenderSystem.depthMask(true);
			RenderSystem.disableBlend();
		}
	}

	private static void quad(BufferBuilder buffer, Matrix4f pose, float alpha,
							 float x1, float y1, float z1, float x2, float y2, float z2,
							 float x3, float y3, float z3, float x4, float y4, float z4) {
		buffer.m_252986_(pose, x1, y1, z1).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
		buffer.m_252986_(pose, x2, y2, z2).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
		buffer.m_252986_(pose, x3, y3, z3).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
		buffer.m_252986_(pose, x4, y4, z4).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
	}

	/** Additive corona: SRC_ALPHA + ONE over one horizontal quad at y=+100 in the celestial frame, alpha = darkness.
	 *  The corona shader shapes the glow from the quad's UVs. */
	private static void drawCorona(Matrix4f pose, float alpha) {
		RenderSystem.enableBlend();
		RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
		RenderSystem.depthMask(LateSkyPass.stamping()); // as in drawSkyShell
		RenderSystem.disableCull();
		RenderSystem.setShader(ModShaders::eclipseCorona);
		// The quad is 124 blocks on a side, with UVs running 0..1 across it.
		float half = CORONA_SIZE;
		BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
		buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
		try {
			coronaVertex(buffer, pose, -half, -half, alpha, 0.0F, 0.0F);
			coronaVertex(buffer, pose,  half, -half, alpha, 1.0F, 0.0F);
			coronaVertex(buffer, pose,  half,  half, alpha, 1.0F, 1.0F);
			coronaVertex(buffer, pose, -half,  half, alpha, 0.0F, 1.0F);
			BufferUploader.m_231202_(buffer.m_231175_());
		} finally {
			SkyBuffer.abandon(buffer);
			RenderSystem.enableCull();
			RenderSystem.depthMask(true);
			// The blend function goes back to the default before blending is turned off, because
			// the shell and disc draws use the default one.
			RenderSystem.defaultBlendFunc();
			RenderSystem.disableBlend();
		}
	}

	private static void coronaVertex(BufferBuilder buffer, Matrix4f pose, float x, float z, float alpha, float u, float v) {
		buffer.m_252986_(pose, x, 100.0F, z).m_85950_(1.0F, 1.0F, 1.0F, alpha).m_7421_(u, v).m_5752_();
	}

	// ----------------------------------------------------------------------------------------
	// Black lunar disc, drawn in the celestial frame over the corona.
	// ----------------------------------------------------------------------------------------

	/** Disc radius as a fraction of the corona half-size. */
	private static final float DISC_RADIUS = 0.24F;
	private static final int DISC_SEGMENTS = 48;
	/** Offset of the disc centre from the corona centre, as a fraction of the corona half-size. */
	private static final float MOON_OFFSET_X = 0.011F;
	private static final float MOON_OFFSET_Z = -0.007F;

	/** Runs last among the sky handlers so the black disc lands on top of the corona. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderShadowDisc(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
			return;
		}
		if (SkyGate.hiddenForGaze()) {
			return;
		}
		ClientLevel level = Minecraft.m_91087_().f_91073_;
		if (level == null || level.m_46472_() != Level.f_46428_ || !Eclipse.supports(level)) {
			return;
		}

		float dark = darkness(event.getPartialTick());
		if (dark <= 0.0F) {
			return;
		}

		// discVertex reads CORONA_FRAME directly, so the frame has to be captured before the disc
		// is drawn or deferred.
		coronaFrame(event.getPoseStack(), level, event.getPartialTick());
		if (LateSkyPass.deferring()) {
			LateSkyPass.submit(() -> drawShadowDisc(dark), true);
		} else {
			drawShadowDisc(dark);
		}
	}

	/** A black triangle fan at y=+100 in the celestial frame, alpha = darkness. */
	private static void drawShadowDisc(float alpha) {
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		RenderSystem.depthMask(LateSkyPass.stamping()); // as in drawSkyShell
		RenderSystem.disableCull();
		RenderSystem.setShader(GameRenderer::m_172811_);
		// Radius is 62 * 0.24 = 14.88, and the centre is offset by 0.682 on x and -0.434 on z.
		float radius = CORONA_SIZE * DISC_RADIUS;
		float centreX = CORONA_SIZE * MOON_OFFSET_X;
		float centreZ = CORONA_SIZE * MOON_OFFSET_Z;
		BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
		buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
		try {
			float turn = (float) (Math.PI * 2.0);
			// Each of the 48 segments is a separate triangle of centre, start and end, 144
			// vertices in all, because TRIANGLES mode shares no vertices.
			for (int i = 0; i < DISC_SEGMENTS; i++) {
				float from = turn * i / DISC_SEGMENTS;
				float to = turn * (i + 1) / DISC_SEGMENTS;
				// The disc lies at the corona's height, y = +100. Because it is drawn afterwards,
				// it covers the corona in proportion to its alpha.
				discVertex(buffer, centreX, centreZ, alpha);
				discVertex(buffer, centreX + Mth.m_14089_(from) * radius, centreZ + Mth.m_14031_(from) * radius, alpha);
				discVertex(buffer, centreX + Mth.m_14089_(to) * radius, centreZ + Mth.m_14031_(to) * radius, alpha);
			}
			BufferUploader.m_231202_(buffer.m_231175_());
		} finally {
			SkyBuffer.abandon(buffer);
			RenderSystem.enableCull();
			RenderSystem.depthMask(true);
			RenderSystem.disableBlend();
		}
	}

	private static void discVertex(BufferBuilder buffer, float x, float z, float alpha) {
		buffer.m_252986_(CORONA_FRAME, x, 100.0F, z).m_85950_(0.0F, 0.0F, 0.0F, alpha).m_5752_();
	}
}
