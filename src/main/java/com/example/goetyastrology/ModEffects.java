/*
 * Declares this mod's potion effects and registers them under the "goety_astrology" namespace
 * through one deferred register. Most effects are SimpleEffect instances that get their attribute
 * modifiers chained at construction. A few use their own subclasses: LunaticalEffect and
 * HallucinationAddictionEffect add modifiers in their constructors, and CrystalAegisEffect calls
 * into AstrologyEvents when its modifiers are removed. Modifiers on attributes from Goety and from
 * the astrology package are added later, in the Setup subscriber during common setup, once those
 * attribute registry objects can be resolved.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.init.ModAttributes;
import com.example.goetyastrology.astrology.AstrologyEvents;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    /**
     * Each RegistryObject below resolves through get() only after this register has been attached
     * to an event bus and the registry has fired, so reading them earlier throws.
     */
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "goety_astrology");

    /**
     * This effect ends up with two modifiers: one from its own constructor and a spell potency one
     * that Setup adds after registration.
     */
    public static final RegistryObject<MobEffect> LUNATICAL = EFFECTS.register("lunatical",
            LunaticalEffect::new);

    public static final RegistryObject<MobEffect> HALLUCINATION_ADDICTION = EFFECTS.register("hallucination_addiction",
            HallucinationAddictionEffect::new);

    /**
     * With MULTIPLY_TOTAL the final value is multiplied by one plus the amount, so at amplifier 0
     * a value of 1.0 on f_22279_ becomes 1.8.
     */
    public static final RegistryObject<MobEffect> STAR_FLOW = EFFECTS.register("star_flow",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xCF9CFF)
                    .withModifier(Attributes.f_22279_, "5f2a1c90-0f4b-4a4e-9c1e-1d3f6a7b8c90",
                            0.80D, AttributeModifier.Operation.MULTIPLY_TOTAL));

    /**
     * Setup adds two more additive modifiers to this effect, so its full set exists only after
     * common setup.
     */
    public static final RegistryObject<MobEffect> STARBOUND_MIGHT = EFFECTS.register("starbound_might",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xB07CFF)
                    .withModifier(Attributes.f_22284_, "6a3b2d81-1e5c-4b5f-8d2f-2e4a7b8c9d01",
                            6.0D, AttributeModifier.Operation.ADDITION)
                    .withModifier(Attributes.f_22285_, "7b4c3e92-2f6d-4c60-9e30-3f5b8c9d0e12",
                            4.0D, AttributeModifier.Operation.ADDITION));

    /**
     * Negative MULTIPLY_TOTAL amounts shrink the value: at amplifier 0, 10.0 on f_22284_ drops to
     * 6.5, and vanilla scales each amount by amplifier + 1, so at amplifier 1 the factor becomes 1
     * - 0.70 = 0.30.
     */
    public static final RegistryObject<MobEffect> RUIN = EFFECTS.register("ruin",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0xFF7A2A)
                    .withModifier(Attributes.f_22284_, "8c5d4fa3-306e-4d71-af41-405c9d0e1f23",
                            -0.35D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .withModifier(Attributes.f_22285_, "9d6e50b4-417f-4e82-b052-516d0e1f2034",
                            -0.50D, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> CRYSTAL_AEGIS = EFFECTS.register("crystal_aegis",
            CrystalAegisEffect::new);

    /**
     * Effects built without withModifier carry no attribute modifiers, so applying one changes no
     * attribute by itself.
     */
    public static final RegistryObject<MobEffect> REGULUS_MANDATE = EFFECTS.register("regulus_mandate",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFFD75E));

    public static final RegistryObject<MobEffect> ALDEBARAN_MARK = EFFECTS.register("aldebaran_mark",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFF6B4A));

    public static final RegistryObject<MobEffect> AZHA_ENTHRONED = EFFECTS.register("azha_enthroned",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xE0C070)
                    .withModifier(Attributes.f_22284_, "a4d5c786-b8e0-4559-2729-c8d475859601",
                            4.0D, AttributeModifier.Operation.ADDITION)
                    .withModifier(Attributes.f_22278_, "b5e6d897-c9f1-466a-3830-d9e586960712",
                            0.40D, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> PLEIADES = EFFECTS.register("pleiades",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x7FB0FF)
                    .withModifier(Attributes.f_22279_, "f3c4b675-a7df-4448-1618-b7c364748590",
                            0.08D, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> ASTEROID_BELT = EFFECTS.register("asteroid_belt",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x9A8878));

    public static final RegistryObject<MobEffect> METEOR_RIDE = EFFECTS.register("meteor_ride",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFF9440));

    public static final RegistryObject<MobEffect> ASTRAL_SLAM = EFFECTS.register("astral_slam",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x6A4BC0));

    public static final RegistryObject<MobEffect> SUN_HALO = EFFECTS.register("sun_halo",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFFC24A));

    /**
     * Each modifier on one effect needs its own UUID string, even across different attributes, so
     * that removal can find it.
     */
    public static final RegistryObject<MobEffect> REGAL_SURGE = EFFECTS.register("regal_surge",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFFE08A)
                    .withModifier(Attributes.f_22281_, "c0918342-74ac-4115-e385-849031415267",
                            0.25D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .withModifier(Attributes.f_22276_, "d1a29453-85bd-4226-f496-95a142526378",
                            0.15D, AttributeModifier.Operation.MULTIPLY_TOTAL)
                    .withModifier(Attributes.f_22284_, "e2b3a564-96ce-4337-0507-a6b253637489",
                            2.0D, AttributeModifier.Operation.ADDITION));

    public static final RegistryObject<MobEffect> LUNAR_GRACE = EFFECTS.register("lunar_grace",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xCFE8FF));

    public static final RegistryObject<MobEffect> SOLAR_AEGIS = EFFECTS.register("solar_aegis",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFFC24A));

    public static final RegistryObject<MobEffect> VORTEX_PHANTOM = EFFECTS.register("vortex_phantom",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x8FD8FF)
                    .withModifier(Attributes.f_22279_, "1c7d4e35-6a2b-4f8c-9d10-a3b4c5d6e7f8",
                            0.50D, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> VORTEX_WARD = EFFECTS.register("vortex_ward",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xCFEFFF));

    public static final RegistryObject<MobEffect> VORTEX_FIELD = EFFECTS.register("vortex_field",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x6FA8FF));

    public static final RegistryObject<MobEffect> NEBULA_HEX = EFFECTS.register("nebula_hex",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0xB07CFF)
                    .withModifier(Attributes.f_22279_, "2d8e5f46-7b3c-4a9d-8e21-b4c5d6e7f809",
                            -0.40D, AttributeModifier.Operation.MULTIPLY_TOTAL));

    public static final RegistryObject<MobEffect> TAISUI_VIGOR = EFFECTS.register("taisui_vigor",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xC0392B));

    public static final RegistryObject<MobEffect> TAISUI_HIDE = EFFECTS.register("taisui_hide",
            () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x8E5B3A));

    public static final RegistryObject<MobEffect> TAISUI_BACKLASH = EFFECTS.register("taisui_backlash",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x5A1B1B));

    /**
     * These UUIDs are held as constants so that Setup reuses the same identifiers every time and a
     * modifier can be matched when the effect ends.
     */
    private static final String LUNATICAL_SPELL_POTENCY_UUID = "7d8f9e0a-3b4c-4d5e-8f9a-1a2b3c4d5e6f";
    private static final String STARBOUND_MIGHT_SOUL_UUID = "ae7f6120-528a-4f93-c163-627e1f203145";
    private static final String STARBOUND_MIGHT_ASTROLOGY_UUID = "bf807231-639b-4004-d274-738f20314256";

    /**
     * Simple effect with builder-style attribute modifier registration.
     */
    public static class SimpleEffect extends MobEffect {
        public SimpleEffect(MobEffectCategory category, int colour) {
            super(category, colour);
        }

        /**
         * Adds one modifier per call and returns the same instance, so the registration suppliers
         * above can chain several calls inside one lambda.
         */
        public SimpleEffect withModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
            this.m_19472_(attribute, uuid, amount, operation);
            return this;
        }
    }

    /**
     * The aegis has no attribute modifiers of its own and extends SimpleEffect only to reuse its
     * constructor and hook modifier removal.
     */
    public static class CrystalAegisEffect extends SimpleEffect {
        public CrystalAegisEffect() {
            super(MobEffectCategory.BENEFICIAL, 0x9CD8FF);
        }

        // Ends the aegis on the server side when the effect's modifiers are removed
        @Override
        public void m_6386_(LivingEntity living, AttributeMap attributes, int amplifier) {
            // The super call comes first, so the standard removal of modifiers still runs before
            // the aegis logic.
            super.m_6386_(living, attributes, amplifier);
            // The call is skipped whenever the f_46443_ flag on the entity's level is set.
            if (!living.m_9236_().f_46443_) {
                AstrologyEvents.endCrystalAegis(living);
            }
        }
    }

    /**
     * MULTIPLY_BASE adds the amount times the base value, so a base of 4.0 gains 1.0 at amplifier
     * 0 before any MULTIPLY_TOTAL modifiers apply.
     */
    public static class LunaticalEffect extends MobEffect {
        public LunaticalEffect() {
            super(MobEffectCategory.BENEFICIAL, 0xCF3876);
            this.m_19472_(Attributes.f_22283_, "a1b2c3d4-e5f6-7890-abcd-ef1234567890",
                    0.25D, AttributeModifier.Operation.MULTIPLY_BASE);
        }
    }

    /**
     * At amplifier 1, vanilla scaling doubles these amounts to -0.4 and -1.0, so the two -0.5
     * modifiers multiply their attributes by zero.
     */
    public static class HallucinationAddictionEffect extends MobEffect {
        public HallucinationAddictionEffect() {
            super(MobEffectCategory.HARMFUL, 0x4B0082);
            this.m_19472_(Attributes.f_22279_, "b1c2d3e4-f5a6-7890-bcde-f12345678901",
                    -0.2D, AttributeModifier.Operation.MULTIPLY_TOTAL);
            this.m_19472_(Attributes.f_22281_, "c2d3e4f5-a6b7-8901-cdef-234567890123",
                    -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
            this.m_19472_(Attributes.f_22283_, "d3e4f5a6-b7c8-9012-def0-345678901234",
                    -0.5D, AttributeModifier.Operation.MULTIPLY_TOTAL);
        }
    }

    /**
     * The listener is on the mod bus because FMLCommonSetupEvent is a lifecycle event posted
     * there, not on the game event bus.
     */
    @Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Setup {
        // Adds modifiers that reference registered attributes
        @SubscribeEvent
        public static void onCommonSetup(FMLCommonSetupEvent event) {
            // Common setup handlers for different mods can run in parallel, so enqueueWork defers
            // changes to these shared effect instances to a single later task on the main thread.
            event.enqueueWork(() -> {
                LUNATICAL.get().m_19472_(ModAttributes.SPELL_POTENCY.get(), LUNATICAL_SPELL_POTENCY_UUID,
                        0.25D, AttributeModifier.Operation.MULTIPLY_TOTAL);
                STARBOUND_MIGHT.get().m_19472_(ModAttributes.SOUL_DISCOUNT.get(),
                        STARBOUND_MIGHT_SOUL_UUID, 0.25D, AttributeModifier.Operation.ADDITION);
                // The full package name is needed here because the Goety ModAttributes import
                // already takes the simple name.
                STARBOUND_MIGHT.get().m_19472_(com.example.goetyastrology.astrology.ModAttributes.STARCALLING_DISCOUNT.get(),
                        STARBOUND_MIGHT_ASTROLOGY_UUID, 25.0D, AttributeModifier.Operation.ADDITION);
            });
        }
    }
}
