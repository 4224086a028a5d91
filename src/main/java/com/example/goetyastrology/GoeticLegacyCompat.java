package com.example.goetyastrology;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Compatibility with Goetic Legacy: combining an unholy scroll with Celestial Nectar in an anvil
 * marks it as attuned ({@link #TAG_ATTUNED}); an attuned scroll worn as a curio can be detected
 * via {@link #hasAttunedScroll(LivingEntity)}.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class GoeticLegacyCompat {
    public static final String MODID = "goeticlegacy";

    private static final ResourceLocation UNHOLY_SCROLL =
            new ResourceLocation(MODID, "unholy_scroll");
    /**
     * Both ids count as an unholy scroll.
     */
    private static final ResourceLocation UNHOLY_SCROW =
            new ResourceLocation(MODID, "unholy_scrow");

    /** NBT flag set on an attuned scroll. */
    public static final String TAG_ATTUNED = "AstralAttuned";

    private GoeticLegacyCompat() {
    }

    public static boolean loaded() {
        return ModList.get().isLoaded(MODID);
    }

    private static boolean isUnholyScroll(ItemStack stack) {
        if (stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return UNHOLY_SCROLL.equals(id) || UNHOLY_SCROW.equals(id);
    }

    public static boolean isAttunedScroll(ItemStack stack) {
        // A missing tag or a missing flag counts as not attuned.
        return isUnholyScroll(stack) && stack.m_41783_() != null
                && stack.m_41783_().m_128471_(TAG_ATTUNED);
    }

    /** Whether the caster has an attuned scroll in a curio slot. */
    public static boolean hasAttunedScroll(LivingEntity caster) {
        // The Curios search is skipped when Goetic Legacy is absent.
        if (!loaded()) return false;
        return CuriosApi.getCuriosHelper()
                .findFirstCurio(caster, GoeticLegacyCompat::isAttunedScroll)
                .isPresent();
    }

    /** Unholy scroll + Celestial Nectar in an anvil gives an attuned copy of the scroll. */
    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        if (!loaded()) return;
        ItemStack scroll = event.getLeft();
        ItemStack nectar = event.getRight();
        // Already attuned scrolls are rejected, so the anvil never offers the same upgrade twice.
        if (!isUnholyScroll(scroll) || isAttunedScroll(scroll)) return;
        if (nectar.m_41720_() != ModItems.CELESTIAL_NECTAR.get()) return;

        // The copy keeps the scroll's count and existing tags and only adds the flag. It costs one
        // nectar and 15 levels.
        ItemStack out = scroll.m_41777_();
        out.m_41784_().m_128379_(TAG_ATTUNED, true);
        event.setOutput(out);
        event.setMaterialCost(1);
        event.setCost(15);
    }

    /** Adds a tooltip line to attuned scrolls. */
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // No loaded() check is needed here; without Goetic Legacy no item has a matching id.
        if (isAttunedScroll(event.getItemStack())) {
            event.getToolTip().add(Component.m_237115_("item.goety_astrology.unholy_scroll.astral")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
        }
    }
}
