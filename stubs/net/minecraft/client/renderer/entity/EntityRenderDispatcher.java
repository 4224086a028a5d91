// Stand-in for the engine's EntityRenderDispatcher: the renderer per entity type, and the camera orientation.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private Quaternionf cameraOrientation = new Quaternionf();

    /** The renderers made, by type. */
    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return java.util.Collections.unmodifiableMap(renderers);
    }

    /** Puts the renderer made for an entity type. */
    public void register(EntityType<?> type, EntityRenderer<?> renderer) {
        renderers.put(type, renderer);
    }

    /** getRenderer: the renderer registered for the entity's type, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** cameraOrientation. */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    /** overrideCameraOrientation. */
    public void m_252923_(Quaternionf orientation) {
        this.cameraOrientation = orientation;
    }
}
