/*
 * Defines two cubes in one layer and bakes them into separate parts, so callers can draw the orb
 * and its shell with different buffers and alpha. createBodyLayer names the parts core and shell,
 * and the constructor looks them up by those names, so the two must stay in step.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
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

/**
 * An orb and a shell around it, both centred on the origin. BoltRenderer draws the orb;
 * BlackHoleRenderer, its flat fallback, scales the model by 3.2 per block of radius, so the orb's
 * half-width of 5 pixels comes out at the hole's radius. m_7695_ draws the orb; renderShell draws
 * the shell, which that caller draws translucent over it. Placeholder art: each is one plain cube,
 * the shell grown by 0.75 on every side.
 */
public class BoltModel extends Model {
    public static final ModelLayerLocation MODEL_LAYER = new ModelLayerLocation(
            new ResourceLocation("goety_astrology", "bolt"), "main");

    private final ModelPart core;
    private final ModelPart shell;

    public BoltModel(ModelPart root) {
        super(RenderType::m_110473_);
        this.core = root.m_171324_("core");
        this.shell = root.m_171324_("shell");
    }

    /**
     * At BlackHoleRenderer's 3.2 per block, a hole of radius 2 scales by 6.4, and the orb's
     * 5/16-block half-width becomes 2 blocks.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Both come from orb, which sets no texture offset, so core and shell take their UVs from
        // the same region of the 64 by 32 texture.
        root.m_171599_("core", orb(new CubeDeformation(0.0F)), PartPose.f_171404_);
        // Grown 0.75 on every side, the shell is 11.5 pixels across around the core's 10.
        root.m_171599_("shell", orb(new CubeDeformation(0.75F)), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    private static CubeListBuilder orb(CubeDeformation grow) {
        // An origin of -5 and a size of 10 centre the cube on 0, so a caller's translate puts the
        // orb's middle exactly there.
        return CubeListBuilder.m_171558_().m_171488_(-5.0F, -5.0F, -5.0F, 10.0F, 10.0F, 10.0F, grow);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        this.core.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }

    /** The shell alone, so the caller can give it its own buffer and alpha. */
    public void renderShell(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
                            float red, float green, float blue, float alpha) {
        this.shell.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
    }
}
