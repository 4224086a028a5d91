// Stand-in for the engine's EntityRenderer: the base of every entity renderer (draws nothing itself).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher. */
    protected final EntityRenderDispatcher f_114476_;
    /** shadowRadius. */
    protected float f_114477_;
    /** shadowStrength. */
    protected float f_114478_ = 1.0F;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.m_174022_();
    }

    /** render: the base draws nothing. */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
    }

    /** getTextureLocation. */
    public abstract ResourceLocation m_5478_(T entity);

    /** shouldRender: whether the entity's culling box is in view. */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        // Only the frustum is asked in this stub; the engine's shouldRender first checks render
        // distance, passes no-culling entities and widens the box.
        return frustum.m_113029_(entity.m_6921_());
    }

    public ResourceLocation getTextureLocation(T entity) {
        return m_5478_(entity);
    }

    /** The shadow radius last set. */
    public float shadowRadius() {
        return f_114477_;
    }
}
