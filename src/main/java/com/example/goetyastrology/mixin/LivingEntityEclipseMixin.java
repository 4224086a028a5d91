package com.example.goetyastrology.mixin;

import com.example.goetyastrology.eclipse.EclipseDamage;
import com.example.goetyastrology.eclipse.EclipseNumbers;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Eclipse damage: scaled by the target's eclipse resistance, ignored by
 * invulnerable, spectating and creative targets, dealt past absorption, and
 * announced to clients with an entity event when it lands.
 */
@Mixin(LivingEntity.class)
abstract class LivingEntityEclipseMixin {

    /**
     * Non-eclipse sources reach the original with their arguments untouched.
     */
    @WrapMethod(method = "hurt(Lnet/minecraft/world/damagesource/DamageSource;F)Z")
    private boolean goetyAstrology$eclipseHurt(DamageSource source, float amount,
                                               Operation<Boolean> original) {
        if (!EclipseDamage.is(source)) return original.call(source, amount);

        LivingEntity self = (LivingEntity) (Object) this;
        // These targets refuse eclipse damage before resistance is applied, and no entity event is
        // sent.
        if (self.m_20147_() || self.m_5833_()
                || (self instanceof Player p && p.m_7500_())) return false;

        // Resistance 0.25 turns 8 into 6. A resistance of 1 or more gives 0 or less, and the next
        // line refuses the hit.
        float scaled = amount * (1F - EclipseDamage.resistance(self));
        if (scaled <= 0F) return false;

        // The original hurt receives the scaled amount, not the raw one.
        boolean hurt = original.call(source, scaled);
        // The event is sent only when the hit landed and the target is not silenced. Its byte must
        // stay -79 to match LivingEntityEclipseEventMixin.
        if (hurt && !EclipseNumbers.isSilenced(self)
                && self.m_9236_() instanceof ServerLevel sl) {
            // Let clients know to show an eclipse damage number.
            sl.m_7605_(self, (byte) EclipseNumbers.EVENT_ID);
        }
        return hurt;
    }

    @WrapMethod(method = "actuallyHurt(Lnet/minecraft/world/damagesource/DamageSource;F)V")
    private void goetyAstrology$eclipsePastAbsorption(DamageSource source, float amount,
                                                      Operation<Void> original) {
        if (!EclipseDamage.is(source)) {
            original.call(source, amount);
            return;
        }
        LivingEntity self = (LivingEntity) (Object) this;
        float stashed = self.m_6103_();
        // With no absorption, there is nothing to set aside, so the original runs as is.
        if (stashed <= 0F) {
            original.call(source, amount);
            return;
        }
        // Absorption is set aside so the damage goes straight to health, then restored.
        self.m_7911_(0F);
        // The finally block restores the stashed absorption even if the original throws.
        try {
            original.call(source, amount);
        } finally {
            self.m_7911_(stashed);
        }
    }
}
