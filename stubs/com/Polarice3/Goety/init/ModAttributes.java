// Stand-in for the spell framework's ModAttributes: the spell attributes it registers.
package com.Polarice3.Goety.init;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModAttributes {
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "goety");

    /** Added to the potency of every spell the entity casts. */
    public static final RegistryObject<Attribute> SPELL_POTENCY = ATTRIBUTES.register("spell_potency",
            () -> new RangedAttribute("attribute.name.goety.spell_potency", 0.0D, 0.0D, 1024.0D).m_22084_(true));

    /** The fraction of every soul cost the entity does not pay (0.25: a quarter off). */
    public static final RegistryObject<Attribute> SOUL_DISCOUNT = ATTRIBUTES.register("soul_discount",
            () -> new RangedAttribute("attribute.name.goety.soul_discount", 0.0D, 0.0D, 1.0D).m_22084_(true));
}
