package com.example.goetyastrology.client;

import com.example.goetyastrology.LunaticHaloItem;
import com.example.goetyastrology.client.vfx.VfxDraw;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemStack;

/**
 * Animates the Lunatic Halo item in GUIs: a shader-drawn aura quad behind the item that pulses and
 * jitters, and a few red horizontal tear bands that re-draw the item sprite shifted sideways.
 * Without the shader the aura is not drawn.
 *
 * <p>{@code begin/endFrame} wrap the item draw; {@code active} tells whether the effect applies.
 */
public final class LunaticHaloAura {
    private static final float SIZE = 20.0F;
    private static final float PULSE_SCALE = 0.16F;
    private static final float PULSE_SHAKE = 1.05F;
    private static final float Z = 50.0F;
    private static final int MAX_TEAR_BANDS = 5;
    /** Full range of the horizontal slice shift in GUI px. */
    private static final float TEAR_SHIFT = 6.0F;

    /**
     * This is set only when beginFrame found the shader and drew the aura. endFrame therefore adds
     * the tear only to frames that got an aura.
     */
    private static boolean frameLive;

    private LunaticHaloAura() {
    }

    /** True when the aura shader is available and the stack is a Lunatic Halo. */
    public static boolean active(ItemStack stack) {
        return ModShaders.lunaticAura() != null && !stack.m_41619_()
                && stack.m_41720_() instanceof LunaticHaloItem;
    }

    /** Push the pulsing pose and draw the aura quad behind the (about-to-be-drawn) item. */
    public static void beginFrame(GuiGraphics guiGraphics, ItemStack stack, int x, int y) {
        ShaderInstance shader = ModShaders.lunaticAura();
        if (shader == null) {
            return;
        }
        float pulse = ModernUiStyledText.lunacyPulse();
        // This is the centre of the 16×16 item slot.
        float cx = x + 8.0F;
        float cy = y + 8.0F;
        float scale = 1.0F + PULSE_SCALE * pulse;
        // Stepped jitter (about 60 steps per second), scaled by the pulse.
        long frame = System.nanoTime() / 16_666_667L;
        // Each slot position gets its own seed, so halos in different slots jitter out of step.
        double seed = x * 0.31 + y * 0.17;
        float jx = (float) Math.sin(frame * 1.9 + seed * 5.3) * PULSE_SHAKE * pulse;
        float jy = (float) Math.sin(frame * 2.3 + seed * 7.1) * PULSE_SHAKE * pulse;
        frameLive = true;
        PoseStack pose = guiGraphics.m_280168_();
        pose.m_85836_();
        // Translate, scale, translate back: this scales about the item centre. The jitter sits in
        // the first translate so the aura and the item move together.
        pose.m_252880_(cx + jx, cy + jy, 0.0F);
        pose.m_85841_(scale, scale, 1.0F);
        pose.m_252880_(-cx, -cy, 0.0F);
        guiGraphics.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        float half = SIZE * 0.5F;
        // The quad is 20 px, reaching 2 px past each side of the 16 px item before the pulse scale
        // is applied.
        VfxDraw.quad(pose.m_85850_().m_252922_(), shader, cx - half, cy - half, cx + half, cy + half, Z, inst -> {
            inst.m_173356_("uTime").m_5985_(clock());
            inst.m_173356_("uPulse").m_5985_(pulse);
        });
    }

    /** Draw the tear over the item if the aura was started, then pop the pose. */
    public static void endFrame(GuiGraphics guiGraphics, ItemStack stack, int x, int y) {
        if (frameLive) {
            tear(guiGraphics, stack, x, y);
            frameLive = false;
        }
        guiGraphics.m_280168_().m_85849_();
    }

    private static void tear(GuiGraphics guiGraphics, ItemStack stack, int x, int y) {
        Minecraft mc = Minecraft.m_91087_();
        BakedModel baked = mc.m_91291_().m_174264_(stack, null, mc.f_91074_, 0);
        TextureAtlasSprite sprite = baked.m_6160_();
        if (sprite == null || sprite.m_245424_().m_246162_().equals(MissingTextureAtlasSprite.m_118071_())) {
            return;
        }
        long step = System.nanoTime() / 100_000_000L; // new tear layout every 100 ms
        // rand is below 1, so (int)(rand × 3) is 0..2 and the band count is 3..5.
        int bands = 3 + (int) (rand(step, 0) * (MAX_TEAR_BANDS - 2)); // 3..5 slices
        // A copy is kept to restore the colour afterwards. The bands' alpha is also scaled by the
        // caller's alpha.
        float[] prev = RenderSystem.getShaderColor().clone();
        guiGraphics.m_280262_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        for (int i = 0; i < bands; i++) {
            int band = i * 4;
            // yOff is 0..14 and h is 1..2, so a band ends at row 16 at most.
            int yOff = (int) (rand(step, band + 1) * 15.0F); // slice top  (GUI px)
            int h = 1 + (int) (rand(step, band + 2) * 2);    // slice height 1..2
            if (yOff + h > 16) {
                h = 16 - yOff;
            }
            // rand 0..1 maps to a sideways shift of -3..3 px.
            int xOff = Math.round((rand(step, band + 3) - 0.5F) * TEAR_SHIFT); // ±TEAR_SHIFT/2
            float a = (0.55F + 0.4F * rand(step, band + 4)) * prev[3];
            guiGraphics.m_280262_();
            RenderSystem.setShaderColor(1.0F, 0.22F, 0.16F, a);
            guiGraphics.m_280588_(x, y + yOff, x + 16, y + yOff + h);
            guiGraphics.m_280159_(x + xOff, y, 210, 16, 16, sprite);
            guiGraphics.m_280262_();
            guiGraphics.m_280618_();
        }
        RenderSystem.setShaderColor(prev[0], prev[1], prev[2], prev[3]);
    }

    /** Stateless splitmix-style hash on (step, salt) -> 0..1, so any frame can recompute the seed. */
    private static float rand(long step, int salt) {
        // The top 24 bits are divided by 2^24, giving [0, 1). This value is exact in a float's
        // 24-bit significand.
        long z = step * -7_046_029_254_386_353_131L + salt * -4_658_895_280_553_007_687L;
        z ^= z >>> 29;
        z *= -7_723_592_293_110_705_685L;
        z ^= z >>> 32;
        return (z >>> 40) / (float) (1 << 24);
    }

    private static float clock() {
        // The clock wraps every hour (3,600,000 ms), so uTime stays under 3600 s, where a float
        // still resolves well under a millisecond. The shader sees uTime jump back to 0 at each
        // wrap.
        return (System.currentTimeMillis() % 3_600_000L) / 1000.0F;
    }
}
