package com.example.goetyastrology;

import com.google.gson.JsonObject;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.critereon.AbstractCriterionTriggerInstance;
import net.minecraft.advancements.critereon.ContextAwarePredicate;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.advancements.critereon.SimpleCriterionTrigger;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Custom criterion triggers for the mod's advancements; each is awarded explicitly by code
 * rather than by polling.
 */
public final class AdvancementTriggers {

    /**
     * Built once when the class is first loaded. Calling init() from mod setup makes that happen
     * at a chosen point.
     */
    public static final BladeLit STARLIGHT_BLADE_LIT =
            CriteriaTriggers.m_10595_(new BladeLit());

    private AdvancementTriggers() {}

    /** Calling this forces class loading, which registers the triggers above. */
    public static void init() {
    }

    /** Awarded when a starlight blade becomes lit; matches unconditionally. */
    public static final class BladeLit extends SimpleCriterionTrigger<BladeLit.Instance> {
        /**
         * Advancement files name this trigger by this id, so changing it detaches them.
         */
        private static final ResourceLocation ID = new ResourceLocation("goety_astrology", "starlight_blade_lit");

        @Override public ResourceLocation m_7295_() { return ID; }

        @Override
        protected Instance m_7214_(JsonObject json, ContextAwarePredicate player, DeserializationContext context) {
            // No conditions are read from the JSON. Instances differ only in their player
            // predicate.
            return new Instance(ID, player);
        }

        public void trigger(ServerPlayer player) {
            // Every instance passes this test, so no per-call data is compared.
            m_66234_(player, instance -> true);
        }

        public static final class Instance extends AbstractCriterionTriggerInstance {
            private Instance(ResourceLocation id, ContextAwarePredicate player) {
                super(id, player);
            }
        }
    }
}
