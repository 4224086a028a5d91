/*
 * Declares the four model layer locations of the Taisui armour and builds each layer from the
 * standard humanoid mesh; the layers differ only in how far their cubes are inflated. The create
 * methods only return definitions, and the constructor wraps a root part that is already baked, so
 * the layers must be registered and baked before a model can be built.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Humanoid armour model of the Taisui set, one baked layer per piece, as TaisuiArmorItem and
 * ClientSetup name them. Each layer is the plain humanoid mesh grown like vanilla armour (1.0 for
 * the outer pieces, 0.5 for the leggings); the pieces add nothing of their own.
 */
public class TaisuiArmorModel<T extends LivingEntity> extends HumanoidModel<T> {
    public static final ModelLayerLocation HELMET_LAYER = layer("helmet");
    public static final ModelLayerLocation CHEST_LAYER = layer("chest");
    public static final ModelLayerLocation LEGGINGS_LAYER = layer("leggings");
    public static final ModelLayerLocation BOOTS_LAYER = layer("boots");

    private static final CubeDeformation OUTER = new CubeDeformation(1.0F);
    private static final CubeDeformation INNER = new CubeDeformation(0.5F);

    public TaisuiArmorModel(ModelPart root) {
        super(root);
    }

    private static ModelLayerLocation layer(String piece) {
        // All four layers share the one model id and differ only in their layer name, for example
        // helmet and chest.
        return new ModelLayerLocation(new ResourceLocation("goety_astrology", "taisui_armor"), piece);
    }

    public static LayerDefinition createHelmetLayer() {
        return armor(OUTER);
    }

    public static LayerDefinition createChestLayer() {
        return armor(OUTER);
    }

    public static LayerDefinition createLeggingsLayer() {
        // Leggings use the smaller 0.5 growth, so they sit inside the 1.0 shell of the other
        // pieces where the two overlap.
        return armor(INNER);
    }

    public static LayerDefinition createBootsLayer() {
        return armor(OUTER);
    }

    /** The humanoid mesh on vanilla armour's 64x32 texture layout. */
    private static LayerDefinition armor(CubeDeformation grow) {
        // 64 by 32 must match the pixel size of the armour textures, or the UVs land on the wrong
        // texels.
        return LayerDefinition.m_171565_(HumanoidModel.m_170681_(grow, 0.0F), 64, 32);
    }
}
