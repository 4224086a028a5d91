// Stand-in for the engine's GameRenderer: the built-in core shaders and the renderer's readable state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public class GameRenderer {
    private static final String[] COMMON = {"ModelViewMat", "ProjMat", "ColorModulator"};

    /**
     * These shaders are built once when the class loads and are never reloaded, where the engine
     * loads its shaders from resources on each resource reload and leaves them null before the
     * first.
     */
    private static final ShaderInstance POSITION = core("position", DefaultVertexFormat.POSITION);
    private static final ShaderInstance POSITION_COLOR = core("position_color", DefaultVertexFormat.POSITION_COLOR);
    private static final ShaderInstance POSITION_COLOR_TEX = core("position_color_tex", DefaultVertexFormat.POSITION_COLOR_TEX);
    private static final ShaderInstance POSITION_TEX = core("position_tex", DefaultVertexFormat.POSITION_TEX);
    private static final ShaderInstance POSITION_TEX_COLOR = core("position_tex_color", DefaultVertexFormat.POSITION_TEX_COLOR);
    private static final ShaderInstance PARTICLE = core("particle", DefaultVertexFormat.PARTICLE);
    private static final ShaderInstance ENTITY_CUTOUT = core("rendertype_entity_cutout", DefaultVertexFormat.NEW_ENTITY);
    /** The text shader slot (a static field so it can be read or swapped by accessor). */
    private static ShaderInstance rendertypeTextShader = core("rendertype_text", DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP);

    private final Camera mainCamera = new Camera();
    /** The item whose activation (a totem-style pop) is on screen, and the ticks it has left. */
    private ItemStack itemActivationItem;
    private int itemActivationTicks;

    /** displayItemActivation: shows the item popping up in front of the camera. */
    public void m_109113_(ItemStack stack) {
        itemActivationItem = stack;
        itemActivationTicks = 40;
    }

    /** tick (each client tick): the field of view eases, the item activation runs down. */
    public void tick() {
        m_109135_();
        if (itemActivationTicks > 0 && --itemActivationTicks == 0) itemActivationItem = null;
    }

    /** The field-of-view factor, last tick and this one. */
    private float f_109062_ = 1.0F;
    private float f_109063_ = 1.0F;

    /**
     * tickFov: eases halfway toward the player's field-of-view factor, which the loader's
     * ComputeFovModifierEvent may change (from 1 here: no sprint, bow or speed is counted).
     */
    private void m_109135_() {
        // The client's player is read here, where the engine reads the camera entity and keeps 1
        // when that is not a client player.
        net.minecraft.client.player.LocalPlayer player = Minecraft.m_91087_().f_91074_;
        float factor = 1.0F;
        if (player != null) {
            net.minecraftforge.client.event.ComputeFovModifierEvent event = new net.minecraftforge.client.event.ComputeFovModifierEvent(player, 1.0F);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
            factor = event.getNewFovModifier();
        }
        f_109063_ = f_109062_;
        f_109062_ = Math.max(0.1F, Math.min(1.5F, f_109062_ + (factor - f_109062_) * 0.5F));
    }

    /** The field-of-view factor at a partial tick. */
    public float fovModifier(float partialTick) {
        return f_109063_ + (f_109062_ - f_109063_) * partialTick;
    }

    /** The item popping up while it shows, else null (read by the host, which prints it). */
    public ItemStack itemActivation() {
        return itemActivationTicks > 0 ? itemActivationItem : null;
    }

    /** The ticks the item activation has left. */
    public int itemActivationTicks() {
        return itemActivationTicks;
    }

    /** getMainCamera. */
    public Camera m_109153_() {
        return mainCamera;
    }

    /** getRenderDistance: the effective render distance in blocks. */
    public float m_109152_() {
        // This is computed from the options on each call, where the engine returns a stored value
        // that it updates from the same setting.
        return Minecraft.m_91087_().f_91066_.m_193772_() * 16.0F;
    }

    private static ShaderInstance core(String name, VertexFormat format) {
        return new ShaderInstance(name, format, COMMON);
    }

    public static ShaderInstance getPositionShader() {
        return POSITION;
    }

    /** getPositionShader. */
    public static ShaderInstance m_172808_() {
        return getPositionShader();
    }

    public static ShaderInstance getPositionColorShader() {
        return POSITION_COLOR;
    }

    /** getPositionColorShader. */
    public static ShaderInstance m_172811_() {
        return getPositionColorShader();
    }

    public static ShaderInstance getPositionColorTexShader() {
        return POSITION_COLOR_TEX;
    }

    /** getPositionColorTexShader. */
    public static ShaderInstance m_172814_() {
        return getPositionColorTexShader();
    }

    public static ShaderInstance getPositionTexShader() {
        return POSITION_TEX;
    }

    /** getPositionTexShader. */
    public static ShaderInstance m_172817_() {
        return getPositionTexShader();
    }

    public static ShaderInstance getPositionTexColorShader() {
        return POSITION_TEX_COLOR;
    }

    /** getPositionTexColorShader. */
    public static ShaderInstance m_172820_() {
        return getPositionTexColorShader();
    }

    public static ShaderInstance getParticleShader() {
        return PARTICLE;
    }

    /** getParticleShader. */
    public static ShaderInstance m_172829_() {
        return getParticleShader();
    }

    public static ShaderInstance getRendertypeEntityCutoutShader() {
        return ENTITY_CUTOUT;
    }

    public static ShaderInstance getRendertypeTextShader() {
        return rendertypeTextShader;
    }
}
