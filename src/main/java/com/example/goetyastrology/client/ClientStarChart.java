package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.StarChart;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/** The star chart: a field of glowing bodies shown at night. */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientStarChart {

	/** Visibility below this and stars are simply not drawn. */
	private static final float MIN_VISIBILITY = 0.03F;
	private static final float HALO_SCALE = 3.2F;
	private static final float HALO_ALPHA = 0.28F;
	/**
	 * Cosines of the angles from the moon: inside the inner one a body is fully
	 * hidden, outside the outer one it is untouched.
	 */
	private static final float MOON_FADE_INNER_COS = (float) Math.cos(Math.toRadians(11.0));
	private static final float MOON_FADE_OUTER_COS = (float) Math.cos(Math.toRadians(15.0));

	/** Radius of a cluster's ring of motes, in multiples of the body's size. */
	private static final float CLUSTER_SPREAD = 9F;
	/** Core size multiplier when the star shader is in use. */
	private static final float SHADED_CORE_SCALE = 2.4F;

	private ClientStarChart() {
	}

	/** True when the star shader is usable. Re-checked each frame. */
	private static boolean shaded;

	@SubscribeEvent
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
		// Skip while the sky is hidden from view.
		if (SkyGate.hiddenForGaze()) return;

		ClientLevel level = Minecraft.getInstance().level;
		if (level == null || level.dimension() != Level.OVERWORLD) return;

		float partialTick = event.getPartialTick();
		float visibility = visibility(level, partialTick);
		if (visibility <= MIN_VISIBILITY) return;

		// The pose is copied out of the event's stack because a deferred draw may run after that
		// stack has moved on. This one matrix is overwritten every frame, so a pending draw sees
		// the latest copy.
		POSE.set(event.getPoseStack().last().pose());
		if (LateSkyPass.deferring()) {
			LateSkyPass.submit(
					() -> draw(POSE, level, partialTick, visibility), true);
		} else {
			draw(POSE, level, partialTick, visibility);
		}
	}

	/** Reused across frames. */
	private static final Matrix4f POSE = new Matrix4f();

	/**
	 * 0 when the moon stands so close the blot covers the body, 1 clear of it.
	 * {@code direction} is normalised.
	 */
	static float moonFade(Vec3 direction, Vec3 moonDirection) {
		if (moonDirection == null) return 1f;
		float cos = (float) direction.dot(moonDirection);
		// A larger cosine means nearer the moon, so the 15° outer cosine is the smaller of the two
		// bounds.
		if (cos <= MOON_FADE_OUTER_COS) return 1f;
		if (cos >= MOON_FADE_INNER_COS) return 0f;
		// t runs from 0 at 15° from the moon to 1 at 11°. Midway, t = 0.5 gives a fade of 0.5.
		float t = (cos - MOON_FADE_OUTER_COS) / (MOON_FADE_INNER_COS - MOON_FADE_OUTER_COS);
		return 1f - t * t * (3f - 2f * t); // smoothstep
	}

	/** 0 in daylight, 1 at deep night; an eclipse darkens it too. */
	static float visibility(ClientLevel level, float partialTick) {
		// Overworld night value rises through dusk then holds at 1 once dark.
		float night = Mth.clamp(level.getStarBrightness(partialTick) * 2.0F, 0.0F, 1.0F);
		float eclipse = ClientEclipse.darkness(partialTick);
		// Taking the larger of the two lets an eclipse bring the stars out by day.
		float base = Math.max(night, eclipse);
		// A storm hides the stars.
		return base * (1F - AstralWeather.effectiveRain(level, partialTick));
	}

	private static void draw(Matrix4f pose, ClientLevel level, float partialTick, float visibility) {
		// This must be set before any vertex is written. The vertex format chosen below and
		// vertex() both read it, and they have to agree.
		shaded = ModShaders.star() != null;
		Vec3 moonDirection = StarChart.direction(level, CelestialBody.MOON, partialTick);

		RenderSystem.enableBlend();
		// Depth is written only while the late pass is stamping.
		RenderSystem.depthMask(LateSkyPass.stamping());
		RenderSystem.disableCull();
		if (shaded) {
			// Additive: overlapping glows sum.
			RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
			RenderSystem.setShader(ModShaders::star);
		} else {
			RenderSystem.defaultBlendFunc();
			RenderSystem.setShader(GameRenderer::getPositionColorShader);
		}

		// One draw call for the whole chart.
		BufferBuilder buffer = Tesselator.getInstance().getBuilder();
		buffer.begin(VertexFormat.Mode.QUADS,
				shaded ? DefaultVertexFormat.POSITION_COLOR_TEX : DefaultVertexFormat.POSITION_COLOR);

		try {
			float world = level.getGameTime() + partialTick;
			for (CelestialBody body : CelestialBody.values()) {
				// The black hole draws its own disc when its shader is available.
				if (!body.charted() || (body == CelestialBody.BLACK_HOLE
						&& ModShaders.blackHole() != null)) continue;
				float reveal = ClientTelescope.revealAlpha(body, partialTick);
				if (reveal <= 0F) continue;
				Vec3 position = StarChart.skyPos(level, body, partialTick);
				if (position == null) continue;
				Vec3 direction = position.normalize();
				// Fades in as the body rises above the horizon.
				float rise = Mth.clamp((float) direction.y * 6F, 0F, 1F);
				float brightness = visibility * rise * reveal * twinkle(body, world)
						* moonFade(direction, moonDirection);
				if (brightness <= MIN_VISIBILITY) continue;
				drawBody(buffer, pose, body, position, brightness);
			}
			BufferUploader.drawWithShader(buffer.end());
		} finally {
			// This runs even when building throws, so cull, depth writes and blending are always
			// back at their defaults for later passes.
			SkyBuffer.abandon(buffer);

			RenderSystem.enableCull();
			RenderSystem.depthMask(true);
			RenderSystem.defaultBlendFunc();
			RenderSystem.disableBlend();
		}
	}

	/** Each body gets its own phase, so they do not pulse in step. */
	private static float twinkle(CelestialBody body, float time) {
		// floorMod keeps negative hash codes within 0..627, so the phase spans 0 to 6.27, nearly
		// one full turn.
		float phase = Math.floorMod(body.id().hashCode(), 628) / 100F;
		// Brightness swings between 0.72 and 1.0, with one cycle roughly every 180 ticks.
		return 0.86F + 0.14F * Mth.sin(time * 0.035F + phase);
	}

	private static void drawBody(BufferBuilder buffer, Matrix4f pose, CelestialBody body,
			Vec3 centre, float brightness) {
		Vec3 forward = centre.normalize();
		// Any vector off the forward axis works; this just picks a stable one.
		Vec3 seed = Math.abs(forward.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 right = forward.cross(seed).normalize();
		Vec3 up = right.cross(forward).normalize();

		if (body == CelestialBody.ASTEROID_BELT) {
			drawBelt(buffer, pose, centre, right, up, brightness);
			return;
		}

		int motes = body.motes();
		float size = body.size();
		for (int i = 0; i < motes; i++) {
			// A single mote sits dead centre; a cluster fans out in a ring.
			Vec3 mote = centre;
			if (motes > 1) {
				// Evenly spaced, with a little wobble so it does not read as
				// mechanical. The radius varies per mote too.
				float angle = i * (6.2831855F / motes) + i * 0.7F;
				// The radius multiplier cycles through 0.45, 0.73 and 1.01 across every three
				// motes.
				float radius = size * CLUSTER_SPREAD * (0.45F + (i % 3) * 0.28F);
				mote = centre.add(right.scale(Mth.cos(angle) * radius))
						.add(up.scale(Mth.sin(angle) * radius));
			}
			// The halo is a faint wide glow; the core is painted over it,
			// larger when shaded.
			quad(buffer, pose, mote, right, up, size * HALO_SCALE,
					body.haloColour(), brightness * HALO_ALPHA);
			quad(buffer, pose, mote, right, up, shaded ? size * SHADED_CORE_SCALE : size,
					body.coreColour(), brightness);
		}
	}

	/** The asteroid belt: a line of small rocks, each tinted between two shades. */
	private static void drawBelt(BufferBuilder buffer, Matrix4f pose, Vec3 centre,
			Vec3 right, Vec3 up, float brightness) {
		int iron = 0xC9B39A;
		int gold = 0xEFE4D0;
		int motes = 22;
		float across = 0.42F;   // half-length of the line
		float taper = 0.055F;   // base rock size
		for (int i = 0; i < motes; i++) {
			// Spread along a line, with slight variation in reach and a faint
			// wobble out of it.
			float along = ((float) i / (motes - 1)) * 2F - 1F;
			float reach = along * across * (1F + 0.25F * Mth.sin(i * 2.3F));
			float bow = 0.05F * Mth.sin(i * 1.7F + 1F); // a barely-there curve out of line
			// Rock size ranges from 0.65 to 1.35 times the base.
			float size = taper * (0.65F + 0.7F * (0.5F + 0.5F * Mth.sin(i * 5.1F)));
			Vec3 mote = centre.add(right.scale(reach)).add(up.scale(bow));
			// Each rock picks its colour between the two shades, so the run
			// glitters rather than holding one tint.
			float warmth = 0.7F + 0.3F * (0.5F + 0.5F * Mth.sin(i * 3.7F + 2F));
			int tint = blend(iron, gold, warmth);
			quad(buffer, pose, mote, right, up, size, tint, brightness);
		}
	}

	/** Linear mix between two RGB colours; {@code t}=0 is all {@code from}. */
	private static int blend(int from, int to, float t) {
		// Each channel stays within 0..255 while t is within 0..1. The int cast truncates, and
		// only the low 24 bits of each colour are read.
		int r = (int) ((from >> 16 & 0xFF) + ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)) * t);
		int g = (int) ((from >> 8 & 0xFF) + ((to >> 8 & 0xFF) - (from >> 8 & 0xFF)) * t);
		int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
		return (r << 16) | (g << 8) | b;
	}

	/**
	 * halfSize is half the side length, so the halo spans 2 × 3.2 = 6.4 body sizes across.
	 */
	private static void quad(BufferBuilder buffer, Matrix4f pose, Vec3 centre, Vec3 right, Vec3 up,
			float halfSize, int colour, float alpha) {
		float r = ((colour >> 16) & 0xFF) / 255F;
		float g = ((colour >> 8) & 0xFF) / 255F;
		float b = (colour & 0xFF) / 255F;

		Vec3 r1 = right.scale(halfSize);
		Vec3 u1 = up.scale(halfSize);

		// UVs run 0..1 across the quad for the shader's soft core. Culling is off during the draw,
		// so the winding order does not matter.
		vertex(buffer, pose, centre.subtract(r1).subtract(u1), r, g, b, alpha, 0f, 0f);
		vertex(buffer, pose, centre.subtract(r1).add(u1), r, g, b, alpha, 0f, 1f);
		vertex(buffer, pose, centre.add(r1).add(u1), r, g, b, alpha, 1f, 1f);
		vertex(buffer, pose, centre.add(r1).subtract(u1), r, g, b, alpha, 1f, 0f);
	}

	private static void vertex(BufferBuilder buffer, Matrix4f pose, Vec3 at,
			float r, float g, float b, float alpha, float u, float v) {
		buffer.vertex(pose, (float) at.x, (float) at.y, (float) at.z)
				.color(r, g, b, alpha);
		// The shaded format carries a UV the shader's soft core needs; the
		// fallback format does not, and must not be fed one.
		if (shaded) {
			buffer.uv(u, v);
		}
		buffer.endVertex();
	}
}
