package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astrologer;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

/**
 * The astrologer keeps the plain illager body: its layer is built by the inherited m_170689_
 * (64x64), and the illager's own setupAnim already raises the arms while a spell is shown. It has
 * a layer of its own so it is baked apart from the vanilla illager layers.
 */
public class AstrologerModel<T extends Astrologer> extends IllagerModel<T> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "astrologer"), "main");

    public AstrologerModel(ModelPart root) {
        super(root);
    }
}
