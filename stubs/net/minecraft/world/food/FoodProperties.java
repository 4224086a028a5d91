// Stand-in for the engine's FoodProperties: what eating an item gives.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean isMeat;
    private final boolean canAlwaysEat;
    private final boolean fastFood;
    private final List<PossibleEffect> effects;

    FoodProperties(int nutrition, float saturationModifier, boolean isMeat, boolean canAlwaysEat, boolean fastFood, List<PossibleEffect> effects) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.isMeat = isMeat;
        this.canAlwaysEat = canAlwaysEat;
        this.fastFood = fastFood;
        this.effects = effects;
    }

    /** getNutrition. */
    public int m_38744_() {
        return nutrition;
    }

    /** getSaturationModifier. */
    public float m_38745_() {
        return saturationModifier;
    }

    /** isMeat. */
    public boolean m_38746_() {
        return isMeat;
    }

    /** canAlwaysEat. */
    public boolean m_38747_() {
        return canAlwaysEat;
    }

    /** isFastFood. */
    public boolean m_38748_() {
        return fastFood;
    }

    /** The effects eating may apply, each with its chance (effects are made anew each time). */
    public List<PossibleEffect> possibleEffects() {
        return effects;
    }

    /** An effect and the chance (0..1) that eating applies it. */
    public record PossibleEffect(Supplier<MobEffectInstance> effect, float probability) {
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean isMeat;
        private boolean canAlwaysEat;
        private boolean fastFood;
        private final List<PossibleEffect> effects = new ArrayList<>();

        /** nutrition. */
        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** saturationMod. */
        public Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        /** meat. */
        public Builder m_38757_() {
            this.isMeat = true;
            return this;
        }

        /** alwaysEat. */
        public Builder m_38765_() {
            this.canAlwaysEat = true;
            return this;
        }

        /** fast. */
        public Builder m_38766_() {
            this.fastFood = true;
            return this;
        }

        /** effect: applied with the given chance. */
        public Builder m_38762_(MobEffectInstance effect, float probability) {
            effects.add(new PossibleEffect(() -> new MobEffectInstance(effect), probability));
            return this;
        }

        /** The loader's form: the effect is made when eaten. */
        public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(new PossibleEffect(effect, probability));
            return this;
        }

        /** build. */
        public FoodProperties m_38767_() {
            return new FoodProperties(nutrition, saturationModifier, isMeat, canAlwaysEat, fastFood, List.copyOf(effects));
        }
    }
}
