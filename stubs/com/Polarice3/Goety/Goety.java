// Stand-in for the spell framework's mod class: the loader constructs it like any mod, and it
// attaches the framework's registers (sounds, attributes, enchantments, effects, entity types,
// blocks, items, recipes) to its mod bus, registers its configs, and gives every living type its
// spell attributes.
package com.Polarice3.Goety;

import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.crafting.ModRecipeSerializer;
import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.BlackWolf;
import com.Polarice3.Goety.common.entities.hostile.Wight;
import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.config.ItemConfig;
import com.Polarice3.Goety.config.MainConfig;
import com.Polarice3.Goety.config.MobsConfig;
import com.Polarice3.Goety.init.ModAttributes;
import com.Polarice3.Goety.init.ModParticleTypes;
import com.Polarice3.Goety.init.ModSounds;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Goety.MOD_ID)
public class Goety {
    public static final String MOD_ID = "goety";

    public Goety() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModSounds.SOUND_EVENTS.register(modBus);
        ModAttributes.ATTRIBUTES.register(modBus);
        ModEnchantments.ENCHANTMENTS.register(modBus);
        GoetyEffects.EFFECTS.register(modBus);
        ModEntityType.ENTITY_TYPES.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModParticleTypes.PARTICLE_TYPES.register(modBus);
        ModRecipeSerializer.RECIPE_TYPES.register(modBus);
        ModRecipeSerializer.RECIPE_SERIALIZERS.register(modBus);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MainConfig.SPEC, "goety-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, MobsConfig.SPEC, "goety-mobs.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ItemConfig.SPEC, "goety-items.toml");
        modBus.addListener(Goety::addSpellAttributes);
        modBus.addListener(Goety::createAttributes);
    }

    /** Default attributes of the framework's own living types. */
    private static void createAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntityType.WIGHT.get(), Wight.setCustomAttributes().m_22265_());
        event.put(ModEntityType.BLACK_WOLF.get(), BlackWolf.setCustomAttributes().m_22265_());
    }

    /** Every living type gets spell potency and soul discount, so spells can read them. */
    private static void addSpellAttributes(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            if (!event.has(type, ModAttributes.SPELL_POTENCY.get())) event.add(type, ModAttributes.SPELL_POTENCY.get());
            if (!event.has(type, ModAttributes.SOUL_DISCOUNT.get())) event.add(type, ModAttributes.SOUL_DISCOUNT.get());
        }
    }
}
