// Stand-in for the engine's EntityModelSet: layer definitions by layer id, baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** A set holding the engine's own layers that this mod bakes. */
    public EntityModelSet() {
        // Only the wide player layer is registered here; the engine fills its set with every
        // built-in layer whenever resources reload.
        roots.put(ModelLayers.PLAYER, LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
    }

    /** Adds (or replaces) the definition of a layer. */
    public void register(ModelLayerLocation layer, LayerDefinition definition) {
        roots.put(layer, definition);
    }

    public boolean has(ModelLayerLocation layer) {
        return roots.containsKey(layer);
    }

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        LayerDefinition definition = roots.get(layer);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        return definition.bakeRoot();
    }

    /** bakeLayer. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        return bakeLayer(layer);
    }
}
