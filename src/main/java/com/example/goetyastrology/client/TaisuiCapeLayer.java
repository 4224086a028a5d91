/*
 * Renders a simulated cloth cape on players whose CHEST slot holds a TaisuiArmorItem of type
 * CHESTPLATE, keeping one TaisuiCapeMesh per player in a static weak map that the tick handler and
 * every layer instance share. The client tick handler advances each qualifying mesh once per game
 * tick from the player's position deltas and body yaw. It also prunes meshes for players who are
 * on another level, were removed or no longer wear the cape. At render time the layer rebuilds the
 * mesh's armor colliders from the current limb poses in body space, lets the mesh interpolate and
 * finish its points, then emits one textured quad per grid cell in the body's local space.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.AstrologyConfig;
import com.example.goetyastrology.taisui.TaisuiArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class TaisuiCapeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation CAPE_TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/taisui_cape.png");
    /**
     * Weak keys let a player object that nothing else references drop its mesh without an explicit
     * remove; the tick handler also clears and prunes the map.
     */
    private static final Map<AbstractClientPlayer, TaisuiCapeMesh> STATES = new WeakHashMap<>();
    /**
     * Scratch objects reused on every render call: fitArmor fills inverseBody first, then arm and
     * leg overwrite partTransform before box reads it, so that order must hold.
     */
    private final Matrix4f inverseBody = new Matrix4f();
    private final Matrix4f partTransform = new Matrix4f();
    private final Vector3f corner = new Vector3f();

    public TaisuiCapeLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    public static boolean wearsCape(AbstractClientPlayer player) {
        return player.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof TaisuiArmorItem armor
                && armor.m_266204_() == ArmorItem.Type.CHESTPLATE;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only END phase events advance meshes, so each game tick is handled once here.
        if (event.phase != TickEvent.Phase.END) return;
        var client = Minecraft.m_91087_();
        // With no level loaded every mesh is discarded, so the next level starts with fresh
        // meshes.
        if (client.f_91073_ == null) {
            STATES.clear();
            return;
        }
        if (client.m_91104_()) return;
        // Drop simulations for players that left, changed level or took the cape off
        STATES.keySet().removeIf(player ->
                player.m_9236_() != client.f_91073_ || player.m_213877_() || !wearsCape(player));
        // Meshes are only created here when the cape is worn and the config enables it; the three
        // deltas are current minus previous position per axis, and the yaw change goes through
        // Mth.m_14177_ before the mesh clamps it.
        for (var player : client.f_91073_.m_6907_()) {
            if (wearsCape(player) && AstrologyConfig.taisuiCapeRender()) {
                STATES.computeIfAbsent(player, ignored -> new TaisuiCapeMesh())
                        .tick(player.f_19797_,
                                player.m_20185_() - player.f_19854_, player.m_20186_() - player.f_19855_,
                                player.m_20189_() - player.f_19856_, player.f_20883_,
                                Mth.m_14177_(player.f_20883_ - player.f_20884_));
            }
        }
    }

    @Override
    public void m_6494_(
            PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
            float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Players failing these checks get no draw and no new mesh, but an existing mesh stays
        // until the tick handler prunes it.
        if (player.m_20145_() || player.m_5833_() || player.m_5803_()
                || !wearsCape(player) || !AstrologyConfig.taisuiCapeRender()) return;

        // A mesh may be created here before any tick has reached it; sample then starts it from
        // its rest shape.
        var mesh = STATES.computeIfAbsent(player, ignored -> new TaisuiCapeMesh());
        var model = m_117386_();
        // Colliders must be rebuilt before sample, because sample pushes every point behind them
        // using this frame's limb poses.
        fitArmor(mesh, model);
        // Seconds are ticks plus the partial tick over 20, e.g. tick 100 at partial 0.5 gives
        // 5.025; the player's m_19879_ value shifts the ripple phase so nearby capes don't move in
        // step.
        mesh.sample(partialTicks, ((double) player.f_19797_ + partialTicks) / 20.0,
                model.f_102810_.f_104203_, player.m_19879_());

        // Pushed here and popped after the loop so the body transform doesn't reach layers drawn
        // later.
        poseStack.m_85836_();
        // Draw in the body's local space so the cape follows the torso
        model.f_102810_.m_104299_(poseStack);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        VertexConsumer vertices = buffer.m_6299_(RenderType.m_110458_(CAPE_TEXTURE));
        // 16 rows by 9 columns give 15 × 8 = 120 quads; corners go top-left, top-right,
        // bottom-right, bottom-left so every quad winds the same way.
        for (int row = 0; row < TaisuiCapeMesh.ROWS - 1; row++) {
            for (int col = 0; col < TaisuiCapeMesh.COLS - 1; col++) {
                vertex(vertices, pose, normal, mesh, row, col, packedLight);
                vertex(vertices, pose, normal, mesh, row, col + 1, packedLight);
                vertex(vertices, pose, normal, mesh, row + 1, col + 1, packedLight);
                vertex(vertices, pose, normal, mesh, row + 1, col, packedLight);
            }
        }
        poseStack.m_85849_();
    }

    // Rebuilds the armor collision boxes, expressed in body space
    private void fitArmor(TaisuiCapeMesh mesh, PlayerModel<?> model) {
        mesh.clearColliders();
        // inverseBody maps model space into body space; each limb box is posed by its part and
        // then by inverseBody, so every collider lands in the frame the cape is drawn in.
        pose(inverseBody, model.f_102810_).invert();
        // Identity for the two torso boxes, which are already in body space (given in pixels and
        // divided by 16 in box).
        partTransform.identity();
        box(mesh, -5, -0.25F, -3, 5, 8.75F, 3);
        box(mesh, -4.6F, 7.9F, -2.6F, 4.6F, 12.2F, 2.6F);
        // Two torso boxes, four per arm and three per leg make 16 colliders, exactly the capacity
        // addCollider accepts; any more would be dropped.
        arm(mesh, model.f_102811_, false);
        arm(mesh, model.f_102812_, true);
        leg(mesh, model.f_102813_);
        leg(mesh, model.f_102814_);
    }

    /**
     * Adds a shoulder box and three stacked 4.34-pixel segments running from -2.26 to 10.76 pixels
     * down the arm; left mirrors the x range to the positive side.
     */
    private void arm(TaisuiCapeMesh mesh, ModelPart arm, boolean left) {
        pose(partTransform, arm).mulLocal(inverseBody);
        box(mesh, left ? 0.9F : -5, -3.75F, -3.5F, left ? 5 : -0.9F, 1.25F, 3.5F);
        float minX = left ? 1.6F : -4.6F;
        float maxX = left ? 4.6F : -1.6F;
        for (int i = 0; i < 3; i++) {
            box(mesh, minX, -2.26F + i * 4.34F, -3, maxX, -2.26F + (i + 1) * 4.34F, 3);
        }
    }

    /**
     * Adds three 4.35-pixel segments covering -0.75 to 12.3 pixels down the leg.
     */
    private void leg(TaisuiCapeMesh mesh, ModelPart leg) {
        pose(partTransform, leg).mulLocal(inverseBody);
        for (int i = 0; i < 3; i++) {
            box(mesh, -3.15F, -0.75F + i * 4.35F, -3.05F, 3.15F, -0.75F + (i + 1) * 4.35F, 3.05F);
        }
    }

    /**
     * Overwrites the matrix with the part's offset converted from pixels by /16, then rotations in
     * Z, Y, X order from the part's three angle fields, then its per-axis scale.
     */
    private static Matrix4f pose(Matrix4f matrix, ModelPart part) {
        return matrix
                .translation(part.f_104200_ / 16, part.f_104201_ / 16, part.f_104202_ / 16)
                .rotateZYX(part.f_104205_, part.f_104204_, part.f_104203_)
                .scale(part.f_233553_, part.f_233554_, part.f_233555_);
    }

    // Transforms the box corners and adds their bounds as a collider
    private void box(TaisuiCapeMesh mesh, float x0, float y0, float z0,
                     float x1, float y1, float z1) {
        // Only the x and y bounds and the largest z are kept, because the mesh treats each
        // collider as an x/y rectangle whose back surface sits at maxZ.
        float minX = Float.POSITIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        float maxZ = Float.NEGATIVE_INFINITY;
        // Bits 0, 1 and 2 of i pick the x, y and z end, so eight values cover every corner; e.g. i
        // = 5 (binary 101) is (x1, y0, z1).
        for (int i = 0; i < 8; i++) {
            partTransform.transformPosition(corner.set(
                    ((i & 1) == 0 ? x0 : x1) / 16,
                    ((i & 2) == 0 ? y0 : y1) / 16,
                    ((i & 4) == 0 ? z0 : z1) / 16));
            minX = Math.min(minX, corner.x);
            minY = Math.min(minY, corner.y);
            maxX = Math.max(maxX, corner.x);
            maxY = Math.max(maxY, corner.y);
            maxZ = Math.max(maxZ, corner.z);
        }
        mesh.addCollider(minX, minY, maxX, maxY, maxZ);
    }

    private static void vertex(VertexConsumer vertices, Matrix4f pose, Matrix3f normal,
                               TaisuiCapeMesh mesh, int row, int col, int light) {
        // Points are stored row-major with three floats each, e.g. row 1, column 2 starts at (9 +
        // 2) × 3 = 33; u runs 0 to 1 across columns and v 0 to 1 down rows.
        int i = (row * TaisuiCapeMesh.COLS + col) * 3;
        vertices.m_252986_(pose, mesh.positions[i], mesh.positions[i + 1], mesh.positions[i + 2])
                .m_6122_(255, 255, 255, 255)
                .m_7421_(col / (float) (TaisuiCapeMesh.COLS - 1), row / (float) (TaisuiCapeMesh.ROWS - 1))
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(normal, mesh.normals[i], mesh.normals[i + 1], mesh.normals[i + 2])
                .m_5752_();
    }
}
