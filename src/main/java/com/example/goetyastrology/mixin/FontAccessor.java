/*
 * Lets any Font instance be cast to this interface at runtime. Mixin implements each method as a
 * direct call to, or read of, the named private member.
 */
package com.example.goetyastrology.mixin;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * 访问 {@link Font} 的私有成员：
 * <ul>
 *   <li>{@link #astrology$getFontSet} — {@code Font.getFontSet}：按字体位置取字族。</li>
 *   <li>{@link #astrology$getFilterFishyGlyphs()} — 读取 {@code filterFishyGlyphs}。</li>
 *   <li>{@link #astrology$renderChar} — {@code Font.renderChar}：画单个字形。</li>
 * </ul>
 */
@Mixin(Font.class)
public interface FontAccessor {

    @Invoker("getFontSet")
    FontSet astrology$getFontSet(ResourceLocation fontLocation);

    /**
     * Read only; no setter is generated for the flag.
     */
    @Accessor("filterFishyGlyphs")
    boolean astrology$getFilterFishyGlyphs();

    /**
     * Arguments go straight through in the target's order, so this signature has to match
     * renderChar exactly or the invoker fails to apply.
     */
    @Invoker("renderChar")
    void astrology$renderChar(BakedGlyph glyph, boolean bold, boolean italic, float boldOffset,
                              float x, float y, Matrix4f pose, VertexConsumer buffer,
                              float red, float green, float blue, float alpha, int packedLight);
}
