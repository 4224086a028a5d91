// Stand-in for the spell framework's ISpell: what a focus's spell offers the casting pipeline
// (costs and timings, the school, the conditions, and the cast hooks).
package com.Polarice3.Goety.api.magic;

import com.Polarice3.Goety.common.magic.SpellStat;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

public interface ISpell {
    int defaultSoulCost();

    int defaultCastDuration();

    int defaultSpellCooldown();

    /** Souls taken from the caster per cast (per pulse for charging spells). */
    int soulCost(LivingEntity caster, ItemStack staff);

    /** Ticks the caster must channel before the spell goes off (0: at once). */
    int castDuration(LivingEntity caster, ItemStack staff);

    /** Ticks the focus cools down after a cast. */
    int spellCooldown(LivingEntity caster);

    /** The sound played while the spell is channelled; null for none. */
    SoundEvent CastingSound();

    SpellType getSpellType();

    List<SpellType> getSpellTypes();

    /** Whether the staff accepts this spell's school. */
    boolean rightStaff(ItemStack staff);

    boolean conditionsMet(ServerLevel level, LivingEntity caster);

    boolean conditionsMet(ServerLevel level, LivingEntity caster, SpellStat spellStat);

    SpellStat defaultStats();

    List<Enchantment> acceptedEnchantments();

    /** Called once when the cast starts. */
    void startSpell(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat);

    /** Called each tick while the cast is channelled; castTime counts from 1. */
    void useSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int castTime, SpellStat spellStat);

    /** The spell's effect. */
    void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat);

    /** Called when the cast ends, whether it went off or was let go early. */
    void stopSpell(ServerLevel level, LivingEntity caster, ItemStack staff, int useTimeRemaining);

    /** Charge particles, on either side, while the spell is channelled. */
    void useParticle(Level level, LivingEntity caster, ItemStack staff);
}
