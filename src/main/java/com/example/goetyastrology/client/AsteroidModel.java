package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * A lumpy rock shared by the asteroid belt, the Pontiff's meteor and the starfall meteor, each
 * with its own texture. The mesh is one block tall with its pivot at the centre of its bottom
 * face. Callers scale it by (s, -s, -s) and then move it by -0.5, which puts the middle of the
 * rock on the origin, so turns applied before the scale tumble it about its centre.
 */
public class AsteroidModel<T extends Entity> extends EntityModel<T> {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "asteroid"), "main");

    private final ModelPart rock;

    public AsteroidModel(ModelPart root) {
        super(RenderType::m_110452_);
        // The name must match the part built in createBodyLayer.
        this.rock = root.m_171324_("rock");
    }

    /**
     * A 12-pixel core with a lump on each face, 16 pixels from top to bottom. Every texture
     * offset fits the 64x64 sheet declared at the end.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Pivot y 16 is the bottom face; the cubes reach up from there to y 0 (model y points
        // down). The lumps are uneven on purpose so the rock does not read as a cube.
        root.m_171599_("rock", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-6.0F, -14.0F, -6.0F, 12.0F, 12.0F, 12.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 24).m_171488_(-4.0F, -16.0F, -4.0F, 8.0F, 2.0F, 8.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 34).m_171488_(-4.0F, -2.0F, -3.0F, 8.0F, 2.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(32, 24).m_171488_(-8.0F, -12.0F, -4.0F, 2.0F, 8.0F, 7.0F, new CubeDeformation(0.0F))
                        .m_171514_(32, 39).m_171488_(6.0F, -11.0F, -3.0F, 2.0F, 7.0F, 6.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 43).m_171488_(-4.0F, -12.0F, -8.0F, 7.0F, 8.0F, 2.0F, new CubeDeformation(0.0F))
                        .m_171514_(0, 53).m_171488_(-3.0F, -11.0F, 6.0F, 6.0F, 7.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 16.0F, 0.0F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Nothing moves inside the rock; every caller turns it through the pose stack instead.
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        this.rock.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
