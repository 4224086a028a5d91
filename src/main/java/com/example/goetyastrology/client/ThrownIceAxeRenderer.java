package com.example.goetyastrology.client;

import com.example.goetyastrology.ropedpick.ThrownIceAxe;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Renders the thrown Ice Axe with its item model.
 *
 * <ul>
 *   <li>Stuck: sink the model into the hit face and lean it sideways.</li>
 *   <li>Free: point the shaft along the motion, turned towards the camera.</li>
 * </ul>
 */
public class ThrownIceAxeRenderer extends EntityRenderer<ThrownIceAxe> {
    // placeholder texture; the axe itself is drawn through the item renderer
    private static final ResourceLocation FALLBACK_TEXTURE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    /** how far the model sinks into the hit face */
    private static final float SINK = 0.06f;
    /** stuck rendering only: how far the shaft leans sideways */
    private static final float LEAN = 0.55f;
    /** model scale while stuck */
    private static final float STUCK_SCALE = 0.8f;
    /** model scale in flight */
    private static final float FLIGHT_SCALE = 0.8f;
    /** sprite tilt (degrees) about the Z axis */
    private static final float SPRITE_AXIS = 40.6f;
    /** spin (degrees) about the shaft axis */
    private static final float SPRITE_END_TURN = 180.0f;
    /** extra half turn (degrees) added to the sprite tilt */
    private static final float FIXED_HALF_TURN = 180.0f;

    private final net.minecraft.client.renderer.entity.ItemRenderer itemRenderer;

    public ThrownIceAxeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(ThrownIceAxe entity, float entityYaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffer, int light) {
        ItemStack stack = entity.getRenderStack();
        // Returns before the push, so an empty stack draws nothing and leaves the pose stack
        // balanced.
        if (stack.m_41619_()) return;

        pose.m_85836_();
        // The rotations below are built from world-space directions, so no yaw turn comes first.

        if (entity.isStuck()) {
            // pin the blade into the hit face: model +Y points inward, +Z outward
            Direction face = entity.getStuckFace();
            Vector3f outward = new Vector3f(
                    face.m_122429_(), face.m_122430_(), face.m_122431_());
            // tilt the inward axis sideways so the axe doesn't sit
            // perpendicular to the face
            Vector3f inward = outward.negate(new Vector3f());
            // On an upward face the lean is (0,0,-1), so inward becomes (0,-1,-0.55). Normalized,
            // that is about (0,-0.876,-0.482), roughly 29° off the normal.
            inward.fma(LEAN, lean(outward));
            inward.normalize();
            // Shifts 0.06 against the face normal, into the block.
            pose.m_252880_(-outward.x * SINK, -outward.y * SINK, -outward.z * SINK);
            pose.m_252781_(basis(inward, outward));
            alignSprite(pose);
            pose.m_85841_(STUCK_SCALE, STUCK_SCALE, STUCK_SCALE);
        } else {
            // shaft along the motion, model +Z turned towards the camera
            Vec3 velocity = entity.m_20184_();
            Vector3f shaft = new Vector3f((float) velocity.f_82479_,
                    (float) velocity.f_82480_, (float) velocity.f_82481_);
            // A squared length below 1e-6 means a speed under 0.001 blocks a tick.
            if (shaft.lengthSquared() < 1.0e-6f) {
                // no motion: fall back to the look direction
                Vec3 look = entity.m_20154_();
                shaft.set((float) look.f_82479_, (float) look.f_82480_, (float) look.f_82481_);
            }
            pose.m_252781_(basis(shaft, towardsCamera(entity)));
            alignSprite(pose);
            pose.m_85841_(FLIGHT_SCALE, FLIGHT_SCALE, FLIGHT_SCALE);
        }

        itemRenderer.m_269128_(stack, ItemDisplayContext.FIXED, light,
                OverlayTexture.f_118083_, pose, buffer, entity.m_9236_(), entity.m_19879_());
        pose.m_85849_();
    }

    /** Unit vector perpendicular to the normal, used as the lean direction. */
    private static Vector3f lean(Vector3f normal) {
        Vector3f up = new Vector3f(0.0f, 1.0f, 0.0f);
        // Zero when the normal is vertical, as on floor and ceiling faces.
        Vector3f side = normal.cross(up, new Vector3f());
        if (side.lengthSquared() < 1.0e-6f) {
            // Vertical normals cross with X instead, so an up normal gives (0,0,-1).
            side.set(normal).cross(new Vector3f(1.0f, 0.0f, 0.0f));
        }
        if (side.lengthSquared() < 1.0e-6f) {
            // Reached only for a zero-length normal.
            side.set(1.0f, 0.0f, 0.0f);
        }
        return side.normalize();
    }

    /** Unit vector from the entity to the render camera. */
    private static Vector3f towardsCamera(ThrownIceAxe entity) {
        Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        Vector3f toCam = new Vector3f(
                (float) (camera.f_82479_ - entity.m_20185_()),
                (float) (camera.f_82480_ - entity.m_20186_()),
                (float) (camera.f_82481_ - entity.m_20189_()));
        // A camera at the entity's position gives no direction, so +Z stands in.
        if (toCam.lengthSquared() < 1.0e-6f) {
            toCam.set(0.0f, 0.0f, 1.0f);
        }
        return toCam.normalize();
    }

    /**
     * Turns the FIXED item model onto the axes set up by {@link #basis}:
     * a tilt about Z followed by a spin about Y.
     */
    private static void alignSprite(PoseStack pose) {
        // The total tilt is 40.6 + 180 = 220.6°, applied before the spin about Y.
        pose.m_252781_(Axis.f_252403_.m_252977_(SPRITE_AXIS + FIXED_HALF_TURN));
        pose.m_252781_(Axis.f_252436_.m_252977_(SPRITE_END_TURN));
    }

    /**
     * Rotation taking local +Y to {@code along} and local +Z to the
     * <em>component of {@code reference} perpendicular to along</em>.
     * A degenerate reference falls back to any perpendicular.
     */
    private static Quaternionf basis(Vector3f along, Vector3f reference) {
        Vector3f y = new Vector3f(along);
        // A zero-length direction falls back to world up.
        if (y.lengthSquared() < 1.0e-6f) {
            y.set(0.0f, 1.0f, 0.0f);
        }
        y.normalize();
        Vector3f z = new Vector3f(reference);
        // Removes the part of the reference that lies along y. With y (0,1,0) and reference
        // (1,1,0), this leaves (1,0,0).
        z.fma(-z.dot(y), y);
        if (z.lengthSquared() < 1.0e-6f) {
            // When the reference is parallel to y, takes up × y instead, or X × y when y is
            // vertical too.
            z.set(0.0f, 1.0f, 0.0f).cross(y);
            if (z.lengthSquared() < 1.0e-6f) {
                z.set(1.0f, 0.0f, 0.0f).cross(y);
            }
        }
        z.normalize();
        // y × z completes a right-handed basis, so the matrix is a pure rotation.
        Vector3f x = new Vector3f(y).cross(z);
        // JOML reads these arguments column by column, so local X, Y and Z map to x, y and z.
        return new Quaternionf().setFromNormalized(new Matrix4f(
                x.x, x.y, x.z, 0.0f,
                y.x, y.y, y.z, 0.0f,
                z.x, z.y, z.z, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f));
    }

    @Override
    public ResourceLocation m_5478_(ThrownIceAxe entity) {
        return FALLBACK_TEXTURE;
    }
}
