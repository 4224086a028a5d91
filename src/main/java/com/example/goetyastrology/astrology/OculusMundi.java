/*
 * A one-per-stack curio whose tooltip reads three integers from the stack's tag (charted bodies,
 * signs and weight) and turns the weight into percentages and bonuses through ArmillaryResonance.
 * Using it on the server sends the armillary data, and equipping or unequipping it refreshes the
 * wearing player's resonance. Equipping is limited by AstrologyCurios.alone, and from use also to
 * sneaking wearers. The client gets a renderer made on first request, and the display name is
 * restyled through AstrologyFont.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstrologyCurios;
import com.example.goetyastrology.AstrologyFont;
import com.example.goetyastrology.AstrologyStyled;
import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.client.OculusMundiRenderer;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Oculus Mundi — a single-stack curio that shows the wearer's charted
 * bodies and signs and the bonuses they grant, and sends the armillary data
 * to the player on use. Rendered with a custom item renderer.
 */
public class OculusMundi extends Item implements ICurioItem, AstrologyStyled {

    public OculusMundi() {
        super(new Item.Properties().m_41487_(1));
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Created on the first getCustomRenderer call and reused for every later one.
            private OculusMundiRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (this.renderer == null) {
                    this.renderer = new OculusMundiRenderer();
                }
                return this.renderer;
            }
        });
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The translated name is flattened to plain text before AstrologyFont.celestial restyles
        // it, so any formatting in the translation is dropped.
        return AstrologyFont.celestial(Component.m_237115_(this.m_5524_()).getString());
    }

    /** Equips from use only while the user is sneaking. */
    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return slotContext.entity() != null && slotContext.entity().m_6144_();
    }

    /** Right-click sends the armillary data to the player. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level,
                                                      Player player,
                                                      InteractionHand hand) {
        // Only a ServerPlayer gets the data. The held stack is returned either way, with the
        // level's f_46443_ flag passed to the result.
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetwork.sendArmillary(serverPlayer);
        }
        return InteractionResultHolder.m_19092_(
                player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return AstrologyCurios.alone(slotContext, stack);
    }

    @Override
    public void onEquip(SlotContext slotContext, ItemStack prev, ItemStack stack) {
        refreshOwner(slotContext);
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack next, ItemStack stack) {
        refreshOwner(slotContext);
    }

    private static void refreshOwner(SlotContext slotContext) {
        // Called on both equip and unequip, so the resonance is recomputed either way. Wearers
        // that are not a ServerPlayer are ignored.
        if (slotContext.entity() instanceof ServerPlayer player) {
            ArmillaryResonance.refresh(player, true);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                        TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.goety_astrology.oculus_mundi.description")
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("info.goety_astrology.oculus_mundi.hint")
                .m_130940_(ChatFormatting.DARK_GRAY));
        // tagInt reads missing tags or keys as 0, so a fresh stack shows the empty line followed
        // by the rule line.
        int charted = tagInt(stack, ArmillaryResonance.CHARTED_TAG);
        int signs = tagInt(stack, ArmillaryResonance.SIGNS_TAG);
        int weight = tagInt(stack, ArmillaryResonance.WEIGHT_TAG);
        // Both counts must be zero or less for the empty text. A positive weight with no charted
        // bodies or signs still takes this path and shows no bonuses.
        if (charted <= 0 && signs <= 0) {
            tooltip.add(Component.m_237115_("item.goety_astrology.oculus_mundi.empty")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(rule());
            return;
        }
        // Charted and signs are shown against their totals, and the weight is shown as a percent.
        tooltip.add(Component.m_237110_("item.goety_astrology.oculus_mundi.progress",
                charted, ArmillaryResonance.total(), signs, ArmillaryResonance.totalSigns(),
                number(ArmillaryResonance.percent(weight)))
                .m_130940_(ChatFormatting.AQUA));
        // line skips any bonus whose amount is zero or negative, so only bonuses actually granted
        // appear.
        line(tooltip, "potency", ArmillaryResonance.potency(weight));
        line(tooltip, "discount", ArmillaryResonance.discount(weight));
        line(tooltip, "cast_speed", ArmillaryResonance.castSpeed(weight));
        line(tooltip, "cooldown", ArmillaryResonance.cooldown(weight));
        tooltip.add(rule());
    }

    /** What each tier and each sign is worth, as percentages. */
    private static Component rule() {
        // These four percentages come from ArmillaryResonance rather than the stack, so the rule
        // line reads the same on every stack.
        return Component.m_237110_("item.goety_astrology.oculus_mundi.rule",
                number(ArmillaryResonance.percentOf(CelestialBody.Tier.NAKED_EYE)),
                number(ArmillaryResonance.percentOf(CelestialBody.Tier.TELESCOPE)),
                number(ArmillaryResonance.percentOf(CelestialBody.Tier.DEEP)),
                number(ArmillaryResonance.signPercent()))
                .m_130940_(ChatFormatting.DARK_GRAY);
    }

    private static int tagInt(ItemStack stack, String key) {
        // A stack without a tag yields 0 instead of failing.
        return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128451_(key);
    }

    private static void line(List<Component> tooltip, String key, double amount) {
        if (amount <= 0.0D) {
            return;
        }
        tooltip.add(Component.m_237110_("info.goety_astrology.oculus_mundi." + key,
                number(amount)).m_130940_(ChatFormatting.BLUE));
    }

    private static String number(double value) {
        // Rounds to one decimal and drops a trailing .0. Example: 12.34 becomes 12.3, and 12.96
        // rounds to 13.0 and prints as 13. Locale.ROOT keeps the decimal mark a dot in every
        // locale.
        double rounded = Math.round(value * 10.0D) / 10.0D;
        if (rounded == Math.floor(rounded)) {
            return String.valueOf((int) rounded);
        }
        return String.format(Locale.ROOT, "%.1f", rounded);
    }
}
