/*
 * A plain IllagerModel typed on Astrologer: the baked root goes to the superclass unchanged and
 * nothing is overridden.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astrologer;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

/**
 * The astrologer's illager layer: ClientSetup registers MODEL_LAYER with the inherited
 * m_170689_, the plain illager body. The astrologer renderers draw PrimordialAstrologerModel.
 */
public class AstrologerModel extends IllagerModel<Astrologer> {
    /**
     * Keyed apart from PrimordialAstrologerModel.MODEL_LAYER, so the two layers bake separately.
     */
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "astrologer"), "main");

    public AstrologerModel(ModelPart root) {
        super(root);
    }
}
