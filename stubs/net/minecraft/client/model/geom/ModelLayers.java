// Stand-in for the engine's ModelLayers: the engine's own layer ids that this mod names.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");

    /** PLAYER. */
    public static final ModelLayerLocation f_171162_ = PLAYER;

    private ModelLayers() {
    }
}
