// Stand-in for the engine's HierarchicalModel: a model drawn from one root part, with keyframe helpers.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Optional;
import java.util.function.Function;

import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.KeyframeAnimations;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.joml.Vector3f;

public abstract class HierarchicalModel<E extends Entity> extends EntityModel<E> {
    private static final Vector3f ANIMATION_VECTOR_CACHE = new Vector3f();

    public HierarchicalModel() {
        this(RenderType::m_110458_);
    }

    public HierarchicalModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        m_142109_().m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }

    /** root. */
    public abstract ModelPart m_142109_();

    public ModelPart root() {
        return m_142109_();
    }

    /**
     * The part under {@code name}: "root" is root() itself, any other name is looked up as a child
     * anywhere below the root.
     */
    public Optional<ModelPart> getAnyDescendantWithName(String name) {
        ModelPart root = m_142109_();
        if ("root".equals(name)) {
            return Optional.of(root);
        }
        return root.m_171331_().filter(part -> part.m_233562_(name)).findFirst().map(part -> part.m_171324_(name));
    }

    /** getAnyDescendantWithName. */
    public Optional<ModelPart> m_142120_(String name) {
        return getAnyDescendantWithName(name);
    }

    /**
     * animateWalk: plays a walk clip at a time driven by limb swing, its strength by the swing
     * amount (capped at full strength).
     */
    protected void m_267799_(AnimationDefinition definition, float limbSwing, float limbSwingAmount,
                             float maxAnimationSpeed, float animationScaleFactor) {
        long millis = (long) (limbSwing * 50.0F * maxAnimationSpeed);
        float scale = Math.min(limbSwingAmount * animationScaleFactor, 1.0F);
        KeyframeAnimations.animate(this, definition, millis, scale, ANIMATION_VECTOR_CACHE);
    }

    /** applyStatic: the clip's pose at time 0 at full strength. */
    protected void m_288214_(AnimationDefinition definition) {
        KeyframeAnimations.animate(this, definition, 0L, 1.0F, ANIMATION_VECTOR_CACHE);
    }
}
