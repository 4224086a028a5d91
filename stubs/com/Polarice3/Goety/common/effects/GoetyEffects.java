// Stand-in for the spell framework's GoetyEffects: the framework's effects the mod applies.
package com.Polarice3.Goety.common.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Only three effects are registered in this stub, while the spell framework's GoetyEffects
 * registers many more, so the framework's other effect ids have no entry here.
 */
public class GoetyEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "goety");

    /** Stunned: the entity cannot move while it lasts. */
    public static final RegistryObject<MobEffect> STUNNED = EFFECTS.register("stunned",
            () -> new GoetyBaseEffect(MobEffectCategory.HARMFUL, 0x6A6A6A)
                    .m_19472_(Attributes.f_22279_, "2f3bd7a1-8e54-4b0c-9a61-5d0f3c2e7b14", -1.0D, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /** Cursed and Wane: the framework's curses, which the mod looks up by id (the Tenebrastor casts them). */
    public static final RegistryObject<MobEffect> CURSED = EFFECTS.register("cursed",
            () -> new GoetyBaseEffect(MobEffectCategory.HARMFUL, 0x2B1B3D));
    public static final RegistryObject<MobEffect> WANE = EFFECTS.register("wane",
            () -> new GoetyBaseEffect(MobEffectCategory.HARMFUL, 0x4F4A5E));

    /** A plain effect whose work is done by its attribute modifiers. */
    public static class GoetyBaseEffect extends MobEffect {
        public GoetyBaseEffect(MobEffectCategory category, int color) {
            super(category, color);
        }
    }
}
