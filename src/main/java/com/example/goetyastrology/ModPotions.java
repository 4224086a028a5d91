/*
 * Declares the mod's potions through a deferred register. Each potion wraps one effect from
 * ModEffects at the shared DURATION, and each is built only when the registry runs its supplier.
 */
package com.example.goetyastrology;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's potions. Each one is offered by the creative tab as a potion, a splash and a lingering
 * potion and a tipped arrow; ModEvents adds the tooltip lines of their effects.
 */
public class ModPotions {
    /**
     * Entries exist only after this register is attached to the mod event bus; before that, get()
     * on the RegistryObjects fails.
     */
    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(ForgeRegistries.POTIONS, "goety_astrology");

    /** 3600 ticks is 3 minutes, the length of a plain vanilla potion. */
    private static final int DURATION = 3600;

    /**
     * Potions carry no name of their own, so their item names come from the registry path
     * ("crude_moon_sap", "lunatical"). The effects are read inside the suppliers because effects
     * register before potions.
     */
    public static final RegistryObject<Potion> CRUDE_MOON_SAP_POTION = POTIONS.register("crude_moon_sap",
            () -> new Potion(new MobEffectInstance(ModEffects.HALLUCINATION_ADDICTION.get(), DURATION)));

    /**
     * Follows the same pattern: one effect for DURATION ticks, with no amplifier given, so it is
     * level I.
     */
    public static final RegistryObject<Potion> LUNATICAL_POTION = POTIONS.register("lunatical",
            () -> new Potion(new MobEffectInstance(ModEffects.LUNATICAL.get(), DURATION)));
}
