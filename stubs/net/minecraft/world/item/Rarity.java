// Stand-in for the engine's Rarity: the name colour of an item.
package net.minecraft.world.item;

import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

public enum Rarity {
    COMMON(ChatFormatting.WHITE),
    UNCOMMON(ChatFormatting.YELLOW),
    RARE(ChatFormatting.AQUA),
    EPIC(ChatFormatting.LIGHT_PURPLE);

    /** color. */
    public final ChatFormatting f_43028_;

    Rarity(ChatFormatting color) {
        this.f_43028_ = color;
    }

    /** The loader's form: how the name's style changes for this rarity. */
    public UnaryOperator<Style> getStyleModifier() {
        return style -> style.m_131140_(f_43028_);
    }
}
