package com.example.goetyastrology;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Starlight Totem — the wearable container for <b>Starlight</b>, the balance other starlight
 * gear draws from.
 *
 * <p>Wear it in the {@code starlight_rune} curio slot.
 *
 * <ul>
 *   <li><b>Charge</b> — right-click with the totem in the main hand and fuel in the off-hand:
 *       <ul>
 *         <li>{@link ModItems#FALLING_STAR_SHARD} (consumed, {@code +1000} per item).</li>
 *         <li>{@link ModItems#CELESTIAL_ECTOPLASM} (consumed, {@code +100} per item).</li>
 *       </ul>
 *   <li><b>Energy is displayed</b> as current and max Starlight in the tooltip.</li>
 * </ul>
 */
public class StarlightTotemItem extends Item implements ICurioItem, AstrologyStyled {

    public StarlightTotemItem(Properties properties) {
        super(properties.m_41487_(1));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return AstrologyFont.styled(Component.m_237115_(m_5524_()).getString(), AstrologyStyle.CELESTIAL);
    }

    @Override
    public AstrologyStyle astrologyStyle() {
        return AstrologyStyle.CELESTIAL;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack totem = player.m_21120_(hand);
        // Only the main hand charges, because the off-hand holds the fuel.
        if (hand != InteractionHand.MAIN_HAND) {
            return InteractionResultHolder.m_19098_(totem);
        }
        // A totem that is already full consumes nothing.
        if (StarlightEnergy.get(totem) >= StarlightEnergy.getMax(totem)) {
            return InteractionResultHolder.m_19098_(totem);
        }
        ItemStack fuel = player.m_21206_();
        int worth = fuelWorth(fuel);
        // Off-hand items that are not fuel are left untouched.
        if (worth <= 0) {
            return InteractionResultHolder.m_19098_(totem);
        }
        int added = StarlightEnergy.add(totem, worth);
        // Fuel is consumed only when something was credited. One whole item goes whenever added is
        // positive, whatever its size compared with worth.
        if (added <= 0) {
            return InteractionResultHolder.m_19098_(totem);
        }
        if (!player.m_7500_()) {
            fuel.m_41774_(1);
        }
        if (!level.f_46443_) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7F, 1.4F);
        }
        return InteractionResultHolder.m_19092_(totem, level.f_46443_);
    }

    /**
     * Balance credited per off-hand item; {@code 0} if the item is not valid charge fuel.
     */
    private static int fuelWorth(ItemStack fuel) {
        // Keep these values in step with the class documentation (+1000 shard, +100 ectoplasm).
        // The shard is checked first.
        if (fuel.m_150930_(ModItems.FALLING_STAR_SHARD.get())) {
            return StarlightEnergy.SHARD_CHARGE;
        }
        if (fuel.m_150930_(ModItems.CELESTIAL_ECTOPLASM.get())) {
            return StarlightEnergy.ECTOPLASM_CHARGE;
        }
        return 0;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The translation key takes two arguments, current then max, in that order.
        tooltip.add(Component.m_237110_(
                "item.goety_astrology.starlight_totem.energy",
                StarlightEnergy.get(stack),
                StarlightEnergy.getMax(stack)).m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("item.goety_astrology.starlight_totem.charge")
                .m_130940_(ChatFormatting.DARK_AQUA));
    }

    // The totem glints while it holds any Starlight.
    @Override
    public boolean m_5812_(ItemStack stack) {
        return StarlightEnergy.get(stack) > 0;
    }

    /** Only the starlight rune slot can take it. */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // An exact string match, which must equal the curio slot id named in the class
        // documentation.
        return "starlight_rune".equals(slotContext.identifier());
    }
}
