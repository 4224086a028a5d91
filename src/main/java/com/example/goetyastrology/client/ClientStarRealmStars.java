package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.ZodiacSign;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** The pinned bodies and signs painted into the Star Realm, client side. */
public final class ClientStarRealmStars {
	private ClientStarRealmStars() {}

	/** Angular scale of a pinned sign's figure around its pin. */
	private static final double SIGN_PATCH = 0.22;

	/** One pin, on the unit sphere. */
	public record Pin(Vec3 direction, boolean sign, String refId, String owner) {}

	/**
	 * accept replaces this list wholesale, and draw reads it every frame.
	 */
	private static final List<Pin> PINS = new ArrayList<>();

	/** Replace what this viewer may see; an absent tag clears the sky. */
	public static void accept(@Nullable CompoundTag payload) {
		// The list is cleared first, so a missing payload, or one without a star list, leaves an
		// empty sky.
		PINS.clear();
		if (payload == null || !payload.contains("Stars", Tag.TAG_LIST)) return;
		ListTag stars = payload.getList("Stars", Tag.TAG_COMPOUND);
		for (int i = 0; i < stars.size(); i++) {
			CompoundTag tag = stars.getCompound(i);
			Vec3 direction = new Vec3(tag.getDouble("Dx"), tag.getDouble("Dy"),
					tag.getDouble("Dz"));
			// This rejects vectors shorter than 0.001, which have no usable direction to
			// normalise.
			if (direction.lengthSqr() < 1.0e-6) continue; // not a direction
			PINS.add(new Pin(direction.normalize(), tag.getBoolean("Sign"),
					tag.getString("Ref"), tag.getString("Owner")));
		}
	}

	public static void draw(Matrix4f pose, long gameTime, float partialTick) {
		if (PINS.isEmpty()) return;
		float time = gameTime % 720000L + partialTick;

		// Bodies are batched into one fixed-star draw; black holes draw their
		// own disc.
		List<Vec3> bodyDirs = new ArrayList<>();
		List<Integer> cores = new ArrayList<>();
		List<Integer> halos = new ArrayList<>();
		List<Float> sizes = new ArrayList<>();
		List<Vec3> holes = new ArrayList<>();

		for (Pin pin : PINS) {
			if (pin.sign()) {
				drawSign(pose, pin, time);
				continue;
			}
			CelestialBody body = CelestialBody.byId(pin.refId());
			if (body == null || !body.charted()) continue;
			if (body == CelestialBody.BLACK_HOLE
					&& ModShaders.blackHole() != null) {
				holes.add(pin.direction());
				continue;
			}
			// One pin, as many motes as the body has.
			Vec3 dir = pin.direction();
			Vec3 seed = Math.abs(dir.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
			Vec3 right = dir.cross(seed).normalize();
			Vec3 up = right.cross(dir).normalize();
			// The random is seeded by the body id, so the scatter is the same every frame and does
			// not shimmer. Every pin of the same body gets the same pattern.
			Random random = new Random(body.id().hashCode());
			// There is always at least one mote, even if the body reports none.
			int motes = Math.max(1, body.motes());
			// Offsets reach up to 0.028 on each axis, about 1.6° on the unit sphere.
			double spread = motes == 1 ? 0.0 : 0.028;
			for (int m = 0; m < motes; m++) {
				Vec3 offset = right.scale((random.nextDouble() * 2 - 1) * spread)
						.add(up.scale((random.nextDouble() * 2 - 1) * spread));
				bodyDirs.add(dir.add(offset).normalize());
				cores.add(body.coreColour());
				halos.add(body.haloColour());
				// Clamped size, shrunk for clusters so the motes stay small.
				float size = Mth.clamp(body.size(), 0.45F, 3F);
				// In a 5-mote cluster of size 2, each mote gets 2 / (0.8 + 0.45) = 1.6.
				sizes.add(motes == 1 ? size : size / (0.8F + motes * 0.09F));
			}
		}

		if (!bodyDirs.isEmpty()) {
			ClientConstellations.drawFixedStars(pose,
					bodyDirs.toArray(new Vec3[0]),
					cores.stream().mapToInt(Integer::intValue).toArray(),
					halos.stream().mapToInt(Integer::intValue).toArray(),
					toFloats(sizes), time);
		}
		for (Vec3 hole : holes) {
			// The holes are drawn after the batched stars.
			ClientSkyBlackHole.drawPinned(pose, hole, 1F, gameTime, partialTick);
		}
	}

	/** A pinned sign's constellation figure, centred on the pin. */
	private static void drawSign(Matrix4f pose, Pin pin, float time) {
		ZodiacSign sign = ZodiacSign.byId(pin.refId());
		if (sign == null) return;
		Vec3 dir = pin.direction();
		Vec3 seed = Math.abs(dir.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
		Vec3 right = dir.cross(seed).normalize();
		Vec3 up = right.cross(dir).normalize();
		Vec3[] nodes = new Vec3[sign.starCount()];
		for (int i = 0; i < nodes.length; i++) {
			// Figure coordinates are scaled by SIGN_PATCH and then pushed back onto the unit
			// sphere.
			nodes[i] = dir.add(right.scale(sign.nodeX(i) * SIGN_PATCH))
					.add(up.scale(sign.nodeY(i) * SIGN_PATCH)).normalize();
		}
		ClientConstellations.drawFigureFixed(pose, sign, nodes, time);
	}

	private static float[] toFloats(List<Float> values) {
		float[] out = new float[values.size()];
		for (int i = 0; i < out.length; i++) out[i] = values.get(i);
		return out;
	}
}
