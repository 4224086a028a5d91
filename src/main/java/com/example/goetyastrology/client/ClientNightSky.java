/*
 * Paints the overworld's night sky when the AFTER_SKY stage fires, provided the custom sky is
 * enabled and the night is visible enough. It draws a fixed star field, a galactic band and a
 * horizon shell on a sphere of radius 100 around the camera. The static block builds the star
 * directions once from a fixed seed. Each frame, SkyHorizon is updated with the camera position
 * and then queried to drop whatever lies behind the skyline. The draw either runs at once or is
 * handed to LateSkyPass, so the pose is first copied into a shared matrix; draw restores blend,
 * depth and cull state in a finally block.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyConfig;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * The overworld's own night sky, in place of vanilla's stars: a star field in three populations,
 * the galactic band, and a gradient shell over the horizon. What lies below the local skyline is
 * left out, and all of it fades with the night.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientNightSky {

	/** Visibility below this and nothing is drawn. */
	private static final float MIN_VISIBILITY = 0.03F;
	/** Radius of the sphere everything is painted on. */
	private static final float RADIUS = 100F;

	/** One population of the field: how many stars, their half-size, brightness and colour. */
	private record Population(int count, float size, float brightness, int colour) {}

	/** Many faint bluish stars, a middle run of white ones, a few bright warm ones. */
	private static final Population[] POPULATIONS = {
			new Population(600, 0.16F, 0.45F, 0xB8C8FF),
			new Population(160, 0.28F, 0.75F, 0xFFF6E8),
			new Population(24, 0.5F, 1F, 0xFFD8A8),
	};
	/** The field's directions per population, on the upper half of the unit sphere. */
	private static final Vec3[][] STARS = new Vec3[POPULATIONS.length][];

	/** Pole of the great circle the galactic band follows; tilted so the band arcs over the sky. */
	private static final Vec3 BAND_POLE = new Vec3(0.5, 0.6, 0.62).normalize();
	/**
	 * Each segment covers 2π/64, about 0.098 rad, of the band's great circle.
	 */
	private static final int BAND_SEGMENTS = 64;
	/** Half-width of the band, in radians. */
	private static final float BAND_WIDTH = 0.14F;
	/**
	 * Packed as 0xRRGGBB; vertex splits it into channels from 0 to 1.
	 */
	private static final int BAND_COLOUR = 0xC8B8F0;
	/**
	 * Alpha on the band's spine before visibility scales it.
	 */
	private static final float BAND_ALPHA = 0.22F;

	/**
	 * Each of the 48 wedges spans 7.5 degrees of bearing.
	 */
	private static final int SHELL_SEGMENTS = 48;
	/** Elevation the shell's gradient reaches before it is clear, in radians. */
	private static final float SHELL_TOP = 0.38F;
	private static final int SHELL_COLOUR = 0x1C2A5A;
	/**
	 * Alpha at the horizon edge before visibility and skyline cover scale it.
	 */
	private static final float SHELL_ALPHA = 0.55F;

	static {
		// A fixed seed, so the field is the same every night and every game.
		Random random = new Random(0x5EED_57A5L);
		// All populations are filled in array order from one Random. Changing a count or adding a
		// population therefore moves every star drawn after it.
		for (int p = 0; p < POPULATIONS.length; p++) {
			STARS[p] = new Vec3[POPULATIONS[p].count()];
			for (int i = 0; i < STARS[p].length; i++) {
				// A height drawn evenly from 0..1 spreads stars evenly over the upper half sphere.
				double y = random.nextDouble();
				// The bearing, drawn evenly over a full turn.
				double around = random.nextDouble() * Math.PI * 2.0;
				// sqrt(1 - y²) is the horizontal radius that keeps the point on the unit sphere;
				// for example, y 0.6 gives 0.8.
				double across = Math.sqrt(1.0 - y * y);
				STARS[p][i] = new Vec3(across * Math.cos(around), y, across * Math.sin(around));
			}
		}
	}

	private ClientNightSky() {
	}

	@SubscribeEvent
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		// The event fires for several stages every frame; only the one right after the vanilla sky
		// is used.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
		if (!AstrologyConfig.customNightSky() || SkyGate.hiddenForGaze()) return;

		ClientLevel level = Minecraft.getInstance().level;
		// Other dimensions keep their own sky.
		if (level == null || level.dimension() != Level.OVERWORLD) return;

		// The same night as the star chart's: out at dusk, gone in a storm.
		float visibility = ClientStarChart.visibility(level, event.getPartialTick());
		// At or below 0.03, the method returns before any horizon update or buffer work.
		if (visibility <= MIN_VISIBILITY) return;

		// Updated with this frame's camera position before the shell, band and star loop query it.
		SkyHorizon.update(level, event.getCamera().m_90583_());
		// Game time plus the partial tick gives the star shader a smoothly rising clock for uTime.
		float time = level.getGameTime() + event.getPartialTick();
		// Copied, as a deferred draw may run after the event's stack has moved on.
		POSE.set(event.getPoseStack().last().pose());
		// When deferring, the draw is queued with the visibility and time captured now; otherwise
		// it runs immediately.
		if (LateSkyPass.deferring()) {
			LateSkyPass.submit(() -> draw(POSE, visibility, time), true);
		} else {
			draw(POSE, visibility, time);
		}
	}

	/** Reused across frames. */
	private static final Matrix4f POSE = new Matrix4f();

	private static void draw(Matrix4f pose, float visibility, float time) {
		// Either shader may be null; a missing one skips only its own part.
		ShaderInstance field = ModShaders.starField();
		ShaderInstance shell = ModShaders.nightShell();
		RenderSystem.enableBlend();
		// Depth is written only while the late pass is stamping.
		RenderSystem.depthMask(LateSkyPass.stamping());
		// Culling is off, so quads show whatever their winding as seen from inside the sphere.
		RenderSystem.disableCull();
		// The shared Tesselator builder serves both batches, with one begin and end each.
		BufferBuilder buffer = Tesselator.getInstance().getBuilder();
		try {
			// The shell and the band go down first, the stars over them. Without its shader a part
			// is not drawn.
			if (shell != null) {
				// Normal alpha blending is used for the shell and band, which tint the sky rather
				// than add light to it.
				RenderSystem.defaultBlendFunc();
				RenderSystem.setShader(() -> shell);
				// One batch of quads holds both the shell and the band, four vertices per quad.
				buffer.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR);
				drawShell(buffer, pose, visibility);
				drawBand(buffer, pose, visibility);
				BufferUploader.drawWithShader(buffer.end());
			}
			if (field != null) {
				// Additive: overlapping glows sum.
				RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
				RenderSystem.setShader(() -> field);
				// safeGetUniform tolerates a shader that has no uTime uniform.
				field.safeGetUniform("uTime").set(time);
				buffer.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_COLOR_TEX);
				for (int p = 0; p < POPULATIONS.length; p++) {
					Population population = POPULATIONS[p];
					for (Vec3 star : STARS[p]) {
						// Stars behind the skyline are skipped each frame, so the field follows
						// the terrain without rebuilding STARS.
						if (!SkyHorizon.isAboveHorizon(star.x, star.y, star.z)) continue;
						star(buffer, pose, star, population.size(), population.colour(),
								population.brightness() * visibility);
					}
				}
				BufferUploader.drawWithShader(buffer.end());
			}
		} finally {
			// Runs in finally, so the builder is passed to SkyBuffer.abandon and the state
			// restored even when drawing throws.
			SkyBuffer.abandon(buffer);
			RenderSystem.enableCull();
			// Back to the defaults: depth writes on, normal blending, blending off.
			RenderSystem.depthMask(true);
			RenderSystem.defaultBlendFunc();
			RenderSystem.disableBlend();
		}
	}

	/**
	 * A ring of quads from the horizon up to SHELL_TOP, coloured at the bottom and clear at the
	 * top; each segment is as strong as the part of it that stands clear of the skyline.
	 */
	private static void drawShell(BufferBuilder buffer, Matrix4f pose, float visibility) {
		for (int i = 0; i < SHELL_SEGMENTS; i++) {
			// Wedge i spans bearings i·2π/48 to (i+1)·2π/48; for example, wedge 0 covers 0 to
			// about 0.131 rad.
			double a0 = i * Math.PI * 2.0 / SHELL_SEGMENTS;
			double a1 = (i + 1) * Math.PI * 2.0 / SHELL_SEGMENTS;
			double mid = (a0 + a1) * 0.5;
			// Asks about the wedge's middle bearing at half the shell's height, 0.19 rad. The
			// direction has a horizontal part of length 1 and tan(0.19) as its y, which puts it at
			// that elevation.
			float sight = SkyHorizon.sight(Math.sin(mid), Math.tan(SHELL_TOP * 0.5), Math.cos(mid), SHELL_TOP * 0.5);
			float alpha = SHELL_ALPHA * visibility * sight;
			// A wedge whose sight is zero gets no quad.
			if (alpha <= 0F) continue;
			// The horizon corners carry the alpha and the top corners carry zero, so the colour
			// fades upward across each wedge.
			vertex(buffer, pose, onSphere(a0, 0.0), SHELL_COLOUR, alpha);
			vertex(buffer, pose, onSphere(a0, SHELL_TOP), SHELL_COLOUR, 0F);
			vertex(buffer, pose, onSphere(a1, SHELL_TOP), SHELL_COLOUR, 0F);
			vertex(buffer, pose, onSphere(a1, 0.0), SHELL_COLOUR, alpha);
		}
	}

	/** The galactic band: a strip along the great circle about BAND_POLE, bright on its spine. */
	private static void drawBand(BufferBuilder buffer, Matrix4f pose, float visibility) {
		// Any start vector that is not parallel to the pole will do for the cross products. The
		// pole's y is about 0.6 here, so +Y is used.
		Vec3 seed = Math.abs(BAND_POLE.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 u = BAND_POLE.cross(seed).normalize();
		// u and v are perpendicular to the pole and to each other, so they span the band's great
		// circle.
		Vec3 v = BAND_POLE.cross(u).normalize();
		float alpha = BAND_ALPHA * visibility;
		for (int i = 0; i < BAND_SEGMENTS; i++) {
			Vec3 from = spine(u, v, i);
			Vec3 to = spine(u, v, i + 1);
			// The segment's midpoint direction decides the whole segment, so a segment partly
			// behind the skyline shows or hides as one piece.
			Vec3 middle = from.add(to).normalize();
			if (!SkyHorizon.isAboveHorizon(middle.x, middle.y, middle.z)) continue;
			// Two quads per segment, each fading from the spine out to one edge.
			for (int side = -1; side <= 1; side += 2) {
				// Offsetting a unit vector by 0.14 along the pole and renormalising moves each
				// edge about 0.14 rad off the circle.
				Vec3 off = BAND_POLE.scale(side * BAND_WIDTH);
				// Spine vertices carry the full alpha and edge vertices carry zero.
				vertex(buffer, pose, from, BAND_COLOUR, alpha);
				vertex(buffer, pose, from.add(off).normalize(), BAND_COLOUR, 0F);
				vertex(buffer, pose, to.add(off).normalize(), BAND_COLOUR, 0F);
				vertex(buffer, pose, to, BAND_COLOUR, alpha);
			}
		}
	}

	private static Vec3 spine(Vec3 u, Vec3 v, int i) {
		// Segment i starts at angle i·2π/64, and i = 64 lands back on i = 0, which closes the
		// ring.
		double angle = i * Math.PI * 2.0 / BAND_SEGMENTS;
		return u.scale(Math.cos(angle)).add(v.scale(Math.sin(angle)));
	}

	/** The unit direction at a compass bearing (atan2(x, z), as SkyHorizon measures) and elevation. */
	private static Vec3 onSphere(double bearing, double elevation) {
		double across = Math.cos(elevation);
		// For example, bearing 0 at elevation 0 gives (0,0,1), and bearing π/2 gives (1,0,0).
		return new Vec3(across * Math.sin(bearing), Math.sin(elevation), across * Math.cos(bearing));
	}

	/** One star: a camera-facing quad with UVs 0..1 across it for the shader's soft core. */
	private static void star(BufferBuilder buffer, Matrix4f pose, Vec3 direction, float halfSize,
			int colour, float alpha) {
		// Swaps the start vector when the direction is near vertical, where a cross product with
		// +Y would shrink toward zero.
		Vec3 seed = Math.abs(direction.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		// right and up are both perpendicular to the direction, so the quad lies flat toward the
		// camera at the centre. Each is half the size across.
		Vec3 right = direction.cross(seed).normalize().scale(halfSize);
		Vec3 up = right.cross(direction).normalize().scale(halfSize);
		// Stars sit 100 blocks out, in the same units as halfSize, so the largest population is
		// one block across.
		Vec3 centre = direction.scale(RADIUS);
		// For example, 0xFFD8A8 splits into about 1.0, 0.847 and 0.659.
		float r = ((colour >> 16) & 0xFF) / 255F;
		float g = ((colour >> 8) & 0xFF) / 255F;
		float b = (colour & 0xFF) / 255F;
		Vec3[] corners = {centre.subtract(right).subtract(up), centre.subtract(right).add(up),
				centre.add(right).add(up), centre.add(right).subtract(up)};
		// The corners get UVs (0,0), (0,1), (1,1) and (1,0) in that order.
		for (int i = 0; i < 4; i++) {
			buffer.vertex(pose, (float) corners[i].x, (float) corners[i].y, (float) corners[i].z)
					.color(r, g, b, alpha).uv(i < 2 ? 0F : 1F, i == 1 || i == 2 ? 1F : 0F).endVertex();
		}
	}

	/** A vertex of the shell or the band, on the sky sphere. */
	private static void vertex(BufferBuilder buffer, Matrix4f pose, Vec3 direction, int colour, float alpha) {
		// Scales the unit direction to RADIUS, so the shell and band share the stars' sphere.
		buffer.vertex(pose, (float) direction.x * RADIUS, (float) direction.y * RADIUS, (float) direction.z * RADIUS)
				.color(((colour >> 16) & 0xFF) / 255F, ((colour >> 8) & 0xFF) / 255F, (colour & 0xFF) / 255F, alpha)
				.endVertex();
	}
}
